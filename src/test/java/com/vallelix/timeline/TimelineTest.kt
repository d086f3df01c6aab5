/*
 * Covers the timeline tab: tiles built from the stub's messages, paging, reactions, poll votes,
 * event replies, options menus, links and attachments, and the mapper rules behind the tiles.
 * launch sets the multiple-reactions toggle in the stub, starts MainActivity and waits for the
 * first page. Tests then act on tiles by adapter position through v, tap and text, follow started
 * activities through next, and read the stub's message store through msg to check what reached the
 * backend. Detail screens built with Robolectric share the stub with the timeline, so changes made
 * there are checked on the tiles. mapperRules calls CommonMappers directly, without an activity.
 */
package com.vallelix.timeline

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.StubTest
import com.vallelix.controller.adapter.delegates.EventTileDelegate
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.module.data.model.domain.*
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType.*
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.VideoActivity
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.mappers.CommonMappers
import com.vallelix.ui.models.mappers.TimelineUiMappers
import com.vallelix.usecase.FilesStringProvider
import com.vallelix.usecase.StringProvider
import nl.vallelix.ihg.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/**
 * The very tall window lets RecyclerView lay out the first tiles at once;
 * findViewHolderForAdapterPosition returns null for positions that are not laid out, and v would
 * then fail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class TimelineTest : StubTest() {
    private lateinit var a: MainActivity
    private val list get() = a.findViewById<RecyclerView>(R.id.timelineRecyclerView)
    /**
     * Reads the stub's stored message, so assertions see what the app sent rather than what it
     * shows; first() fails if the eid is absent.
     */
    private fun msg(eid: String) = BackendStub.list("timeline", "messages").map { it.asJsonObject }.first { it["eid"].asString == eid }
    private fun launch(multi: Boolean = true) {
        // The toggle is stored before the activity starts; false gives the single like button used
        // in likesInLegacyMode.
        BackendStub.store.getAsJsonObject("app").getAsJsonObject("toggles").addProperty("multipleReactions", multi)
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Ten tiles are one page, matching the limit=10 requests checked below.
        waitUntil("tiles") { (list.adapter?.itemCount ?: 0) >= 10 }
    }
    // Tiles by position: 0 news, 1 event, 2 poll, 3 update, 4 app update, 5 update by an anonymized author.
    private fun <T : View> v(i: Int, id: Int): T = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)
    private fun tap(i: Int, id: Int) = v<View>(i, id).performClick()
    private fun text(i: Int, id: Int) = v<TextView>(i, id).text.toString()
    /**
     * Takes the next intent the activity started, so each call uses one up and tests must read
     * them in order.
     */
    private fun next(): Intent? = shadowOf(a).nextStartedActivity
    /**
     * Finds the clickable span whose covered text contains part and calls its onClick, as a tap on
     * a link inside the text would; the text must be Spanned.
     */
    private fun span(tv: TextView, part: String) = (tv.text as Spanned).let { s ->
        s.getSpans(0, s.length, ClickableSpan::class.java).first { part in s.substring(s.getSpanStart(it), s.getSpanEnd(it)) }.onClick(tv)
    }
    private fun users(i: Intent): List<String> {
        // Starts the user list with the given intent and reads its ListView, the first child of
        // the content view.
        val l = Robolectric.buildActivity(UserListActivity::class.java, i).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil("users") { l.adapter != null }
        // Each entry's toString is what the assertions compare, for example a name followed by a
        // reaction type in brackets.
        return (0 until l.adapter.count).map { l.adapter.getItem(it).toString() }
    }
    private fun color(id: Int) = ContextCompat.getColor(a, id)
    /**
     * Looks only at laid-out children and takes the first whose text contains t.
     */
    private fun answer(r: RecyclerView, t: String) = (0 until r.childCount).map { r.getChildAt(it) as TextView }.first { t in it.text }
    private fun option(i: Int, title: String, done: () -> Boolean) {
        tap(i, R.id.headerOptionsCompatImageButton)
        // The options sheet is added to the child fragment manager of the first fragment in the
        // nav host.
        pick((a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0].childFragmentManager, title, done)
    }
    private fun pick(fm: FragmentManager, title: String, done: () -> Boolean) {
        // Option rows are the children of the MessageOptionsFragment's view, read as TextViews;
        // the list is empty until that fragment is added.
        fun rows() = (fm.findFragmentByTag(MessageOptionsFragment.TAG)?.view as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) as TextView } }.orEmpty()
        waitUntil("option $title") { rows().any { it.text == title } }
        // Clicks the row; if that opened a date picker, the next line confirms it with its
        // positive button.
        rows().first { it.text == title }.performClick()
        (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // done is polled, so each caller states what must be true once the option has taken
        // effect.
        waitUntil(title, done)
    }

    @Test
    fun listsTheFiveTileKindsAndPagesAtTheEnd() {
        launch()
        // 14 is the first page of 10 plus 4 more from the second request at offset 10.
        waitUntil("second page") { list.adapter!!.itemCount == 14 }
        assertTrue(BackendStub.log.containsAll(listOf(0, 10).map { "GET /api/v1/networks/n1/timeline?offset=$it&limit=10" }))
        assertEquals("Sales + 1", text(0, R.id.recipientLabelTextView))
        assertEquals("Welcome to the new intranet", text(0, R.id.messageNewsTitleView))
        assertEquals("Summer party", text(1, R.id.headerTitleTextView))
        assertEquals("Main hall", text(1, R.id.eventLocationTextView))
        assertEquals("Chloe Bakker > Sales", text(2, R.id.messageHeaderTextView))
        assertEquals("Bubbled by Anna de Vries", text(3, R.id.bubbleTitleTextView))
        // The update body is cut with an ellipsis, and the read-more link appears.
        assertTrue(text(3, R.id.messageBodyView).endsWith("…") && v<View>(3, R.id.messageReadMoreView).isShown)
        assertEquals("Pinned by Daan Visser", text(3, R.id.pinnerNameTextView))
        // Four embed children: image slider, file, video and link, in the order
        // opensAttachmentsSliderVideoAndEmbeds uses them.
        assertEquals(4, v<ViewGroup>(3, R.id.messageEmbedView).childCount)
        assertEquals("Vallelix App", text(4, R.id.messageHeaderTextView))
        assertTrue(v<View>(5, R.id.message_footer_locked_text).isShown)
    }

    @Test
    fun opensPollAndUpdateDetails() {
        launch()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Clicking the whole poll tile opens its detail for m3.
        next()!!.let { assertEquals(PollDetailActivity::class.java.name, it.component!!.className); assertEquals("m3", it.getStringExtra("MESSAGE_EID")) }
        tap(3, R.id.messageReadMoreView)
        // Read more opens the update without starting a comment; the default of true makes a
        // missing extra fail.
        next()!!.let { assertEquals(UpdateDetailActivity::class.java.name, it.component!!.className); assertFalse(it.getBooleanExtra("COMPOSE_COMMENT", true)) }
        tap(4, R.id.containerCommentButton)
        // The comment button on tile 4 opens m5 with the comment flag set.
        next()!!.let { assertEquals("m5", it.getStringExtra("MESSAGE_EID")); assertTrue(it.getBooleanExtra("COMPOSE_COMMENT", false)) }
    }

    @Test
    fun reactsWithMultipleReactions() {
        launch()
        tap(0, R.id.btnReaction)
        // Reacting raises the count from 2 to 3 and selects the button, and the stub records a
        // reactor u1.
        waitUntil("reacted") { text(0, R.id.txtReactionsCount) == "3" && v<View>(0, R.id.btnReaction).isSelected }
        assertTrue(msg("m1")["reactors"].asJsonArray.any { it.asJsonObject["eid"].asString == "u1" })
        tap(0, R.id.btnReaction)
        // A second tap removes the reaction: the count is back to 2 and the button is not
        // selected.
        waitUntil("unreacted") { text(0, R.id.txtReactionsCount) == "2" && !v<View>(0, R.id.btnReaction).isSelected }
    }

    @Test
    fun keepsTheReactionPickedAfterALongPressOnAPoll() {
        launch()
        // Type of the first reactor entry with eid u1 on the poll, or null.
        fun mine() = msg("m3")["reactors"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["eid"].asString == "u1" }?.get("type")?.asString
        v<View>(2, R.id.btnReaction).performLongClick()
        // The long press on its own stores a LIKE before any choice is made.
        waitUntil("LIKE stored") { mine() == "LIKE" }
        // Picks LOVE by calling the popup's item listener directly with the matching item.
        ShadowPopupMenu.getLatestPopupMenu().let { p -> shadowOf(p).onMenuItemClickListener.onMenuItemClick((0 until p.menu.size()).map { p.menu.getItem(it) }.first { it.title == "LOVE" }) }
        waitUntil("LOVE shown") { text(2, R.id.btnReaction) == "LOVE" && v<View>(2, R.id.btnReaction).isSelected }
        // The stub's first entry for u1 reads LOVE, so the long-press LIKE did not stay in front
        // of it.
        assertEquals("LOVE", mine())
    }

    @Test
    fun likesInLegacyMode() {
        launch(multi = false)
        // Legacy mode uses the like button and a worded counter instead of the reaction button.
        tap(3, R.id.likeImageButton)
        waitUntil("liked") { text(3, R.id.countersLikesTextView) == "2 likes" && v<View>(3, R.id.likeImageButton).isSelected }
        // The newest stored reactor is a LIKE.
        assertEquals("LIKE", msg("m4")["reactors"].asJsonArray.last().asJsonObject["type"].asString)
    }

    @Test
    fun showsWhoReactedAndTheRecipients() {
        launch()
        tap(0, R.id.containerReactions)
        // The reactors list shows each user with the reaction type in brackets.
        assertEquals(listOf("Bram Jansen (LIKE)", "Chloe Bakker (LOVE)"), users(next()!!))
        tap(1, R.id.recipientLabelTextView)
        // Tapping the event tile's recipient label lists its recipients.
        assertEquals(listOf("Anna de Vries", "Bram Jansen", "Chloe Bakker"), users(next()!!))
    }

    @Test
    fun opensAuthorsMentionsAndLinks() {
        launch()
        tap(3, R.id.messageAvatarImageView)
        // The author avatar passes the author's eid u2.
        assertEquals("u2", next()!!.getStringExtra("USER_EID"))
        // Tapping the mention opens a user profile.
        span(v(0, R.id.messageBodyView), "@Anna")
        assertEquals(UserActivity::class.java.name, next()!!.component!!.className)
        // Tapping the linked word starts a view intent with its address.
        span(v(0, R.id.messageBodyView), "intranet")
        assertEquals("https://example.com/intranet", next()!!.data.toString())
        tap(5, R.id.messageAvatarImageView)
        // The anonymized author's avatar opens nothing and shows the deleted-user banner as a
        // toast.
        assertEquals(a.getString(R.string.CONVERSATION_DELETED_USER_BANNER), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun opensMessageOptions() {
        launch()
        tap(3, R.id.headerOptionsCompatImageButton)
        // Passes once the sheet fragment is added; its rows are not checked here.
        waitUntil("options") {
            (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.fragments[0]
                .childFragmentManager.findFragmentByTag(MessageOptionsFragment.TAG) != null
        }
    }

    @Test
    fun answersAndRetractsAPollVote() {
        launch()
        // Voter eids of the first answer, as JSON text.
        fun voters() = msg("m3")["poll"].asJsonObject["answers"].asJsonArray[0].asJsonObject["voters"].toString()
        fun answer(t: String) = answer(v(2, R.id.answersRecyclerView), t)
        answer("Canteen").performClick()
        waitUntil("voted") { answer("Canteen").isSelected }
        // The vote adds u1 after the existing voter u2.
        assertEquals("[\"u2\",\"u1\"]", voters())
        // Tapping the chosen answer again asks for confirmation, and the positive button carries
        // out the retraction.
        answer("Canteen").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("retracted") { !answer("Canteen").isSelected }
        assertEquals("[\"u2\"]", voters())
    }

    @Test
    fun carriesOutTileOptionsAndShowsThemOnTheTile() {
        launch()
        // The steps run in order on the same tiles: unpin, pin again by the current user, lock,
        // end the poll and report m1.
        option(3, "Unpin") { !v<View>(3, R.id.pinnerNameTextView).isShown }
        option(3, "Pin") { text(3, R.id.pinnerNameTextView) == "Pinned by Anna de Vries" }
        option(3, "Lock") { v<View>(3, R.id.message_footer_locked_text).isShown }
        option(2, "End poll") { v<View>(2, R.id.isEndedTextView).isShown }
        option(0, "Report message") { "\"m1\"" in BackendStub.list("messageDetail", "reports").toString() }
        // Edit only starts an activity, so done is true at once, and the compose screen is built
        // from next().
        option(2, "Edit") { true }
        val edit = Robolectric.buildActivity(ComposePollActivity::class.java, next()).setup().get()
        waitUntil("editor") { edit.findViewById<EditText?>(R.id.composeMessageTitle) != null }
        edit.findViewById<EditText>(R.id.composeMessageTitle).setText("Where shall we dine?")
        edit.findViewById<View>(R.id.composeMessageSave).performClick()
        waitUntil("edited") { text(2, R.id.messageTitleTextView) == "Where shall we dine?" }
        // Deleting tile 3 drops the count from 14 to 13 and moves the app update tile up to
        // position 3.
        option(3, "Delete") { list.adapter!!.itemCount == 13 && text(3, R.id.messageHeaderTextView) == "Vallelix App" }
        // The deletion reached the stub store.
        assertTrue(BackendStub.list("timeline", "messages").none { it.asJsonObject["eid"].asString == "m4" })
    }

    @Test
    fun followsChangesMadeInDetailScreens() {
        launch()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val poll = Robolectric.buildActivity(PollDetailActivity::class.java, next()).setup().get()
        val answers = poll.findViewById<RecyclerView>(R.id.answersRecyclerView)
        waitUntil("poll") { answers.childCount > 0 }
        answer(answers, "Park").performClick()
        // A vote cast in the poll detail appears on the timeline tile.
        waitUntil("voted") { answer(v(2, R.id.answersRecyclerView), "Park").isSelected }
        shadowOf(poll).clickMenuItem(R.id.action_options)
        // Options in the detail screen live in that activity's own fragment manager.
        pick(poll.supportFragmentManager, "End poll") { v<View>(2, R.id.isEndedTextView).isShown }
        tap(3, R.id.messageReadMoreView)
        val update = Robolectric.buildActivity(UpdateDetailActivity::class.java, next()).setup().get()
        // Waits for the options item to be visible before clicking it.
        waitUntil("update") { shadowOf(update).optionsMenu?.findItem(R.id.action_options)?.isVisible == true }
        shadowOf(update).clickMenuItem(R.id.action_options)
        // Deleting from the detail closes it and removes the tile from the timeline.
        pick(update.supportFragmentManager, "Delete") { update.isFinishing && list.adapter!!.itemCount == 13 }
        // Opening the deleted m4 again shows an error toast and neither the ended nor the edited
        // label.
        val gone = Robolectric.buildActivity(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(a, "n1", "m4", false)).setup().get()
        waitUntil("error") { ShadowToast.getLatestToast() != null }
        assertFalse(gone.findViewById<View>(R.id.isEndedTextView).isShown || gone.findViewById<View>(R.id.isEditedTextView).isShown)
    }

    @Test
    fun respondsToAnEventAndSetsItsReminder() {
        // A blank location on the second stored message, the event, hides its location line.
        BackendStub.list("timeline", "messages")[1].asJsonObject["event"].asJsonObject.addProperty("location", "")
        launch()
        assertFalse(v<View>(1, R.id.eventLocationTextView).isShown)
        tap(1, R.id.rsvpMaybeLinearLayout)
        // The reply shows through the text color of the chosen button, while the other buttons use
        // the disabled color.
        waitUntil("maybe") { v<TextView>(1, R.id.rsvpMaybeTextView).currentTextColor == color(R.color.event_maybe) }
        // The stub stores u1's reply as MAYBE.
        assertEquals("MAYBE", msg("m2")["event"].asJsonObject["responses"].asJsonObject["u1"].asString)
        assertEquals(color(R.color.rsv_button_text_disabled), v<TextView>(1, R.id.rsvpAttendingTextView).currentTextColor)
        tap(1, R.id.rsvpReminderLinearLayout)
        waitUntil("reminder") { v<TextView>(1, R.id.rsvpReminderTextView).currentTextColor == color(R.color.blue) }
        // The reminder is stored as a list holding u1.
        assertEquals("[\"u1\"]", msg("m2")["event"].asJsonObject["reminders"].toString())
        val holder = list.findViewHolderForAdapterPosition(1) as EventTileDelegate.ViewHolder
        val event = MessageModel(type = MessageModel.Type.EVENT, event = EventModel(start = 1, isCancelled = true))
        val mappers = TimelineUiMappers(CommonMappers(StringProvider(a), FilesStringProvider(a)))
        // Binds mapped models straight to the live holder: a cancelled event shows the cancelled
        // layout, and rebinding the same holder with a non-cancelled event must hide it again, as
        // a recycled holder would need.
        holder.bind(mappers.event(event, null, 2))
        assertTrue(v<View>(1, R.id.eventCancelledLinearLayout).isShown)
        holder.bind(mappers.event(event.copy(event = EventModel(start = 1)), null, 2))
        assertFalse(v<View>(1, R.id.eventCancelledLinearLayout).isShown)
    }

    @Test
    fun opensAttachmentsSliderVideoAndEmbeds() {
        launch()
        // The first embed child holds the slider, and its second child opens the full-screen image
        // viewer.
        val embed = v<ViewGroup>(3, R.id.messageEmbedView)
        (embed.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(FullscreenImageActivity::class.java.name, next()!!.component!!.className)
        embed.getChildAt(1).performClick()
        // File links resolve against the base URL given as a system property.
        assertEquals(System.getProperty("vallelix.baseUrl") + "api/v1/files/minutes.pdf", next()!!.data.toString())
        embed.getChildAt(2).performClick()
        assertEquals(VideoActivity::class.java.name, next()!!.component!!.className)
        embed.getChildAt(3).performClick()
        assertEquals("https://example.com/blog", next()!!.data.toString())
        // From here Robolectric checks that some activity can handle each started intent; the link
        // has none, so the app shows its no-app toast.
        shadowOf(a.application).checkActivities(true)
        embed.getChildAt(3).performClick()
        assertEquals(a.getString(R.string.framework_no_app_for_action), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mapperRules() {
        val app = RuntimeEnvironment.getApplication()
        val m = CommonMappers(StringProvider(app), FilesStringProvider(app))
        fun body(type: MessageModel.Type, n: Int, expanded: Boolean = false) = m.body(MessageModel(type = type, body = "x".repeat(n)), expanded).isTruncated
        // Body limits by type: an update is cut above 500 characters unless expanded, news above
        // 250, and a poll body of 246 is already cut.
        assertEquals(listOf(false, true, false, true, false, true), listOf(body(MessageModel.Type.UPDATE, 500), body(MessageModel.Type.UPDATE, 501),
            body(MessageModel.Type.UPDATE, 501, true), body(MessageModel.Type.POLL, 246), body(MessageModel.Type.NEWS, 250), body(MessageModel.Type.NEWS, 251)))
        val img = ImageModel("a", "u", "p")
        val file = FileModel("application/pdf", "F", "f.pdf", 1, "f")
        // Five attachments with two images give four models: both images merge into one slider
        // placed first, followed by the file, video and link in their order.
        val got = m.attachments(MessageModel(attachments = listOf(file, img, VideoModel(url = "v"), img, EmbedUrlModel(urlType = "gif", providerUrl = "https://www.example.com"))))
        assertEquals(listOf(AttachmentUiModel.Slider::class, AttachmentUiModel.File::class, AttachmentUiModel.Video::class, AttachmentUiModel.Url::class), got.map { it::class })
        assertNull((got[2] as AttachmentUiModel.Video).viewsCount)
        assertEquals(AttachmentUiModel.UrlType.GIF, (got[3] as AttachmentUiModel.Url).urlType)
        // A single image stays a plain Image.
        assertTrue(m.attachments(MessageModel(attachments = listOf(img)))[0] is AttachmentUiModel.Image)
        fun badge(vararg r: RecipientModel) = m.recipientsBadge(MessageModel(recipients = r.toList()))
        val g = RecipientModel("g", RecipientModel.Type.GROUP, "Sales")
        // Three group recipients give "Sales + 2", the first name plus the number of others; the
        // second value, 5, matches the length of "Sales".
        assertEquals(RecipientsBadge("Sales + 2", 5), badge(g, g, g))
        // A 25-character name is cut to 20 characters plus an ellipsis, and the second value, 21,
        // is that shown length.
        assertEquals(RecipientsBadge("${"n".repeat(20)}…", 21), badge(g.copy(name = "n".repeat(25))))
        // There is no badge when a user recipient comes first, or when there are no recipients.
        assertEquals(listOf(null, null), listOf(badge(g.copy(type = RecipientModel.Type.USER), g), badge()))
        val r = MessageModel(numReactions = 3, numComments = 2, reactionStats = listOf(LIKE, LIKE, SAD).map { ReactionStatModel(it, 1) })
        val multi = m.interactions(r, FeatureToggleModel(true, true, true, true))
        // With toggles, the counts are plain numbers and the flags follow the reaction stats: LIKE
        // and SAD present, LOVE absent.
        assertEquals(listOf("2", "3", true, true, false), listOf(multi.comments, multi.reactions.count, multi.reactions.hasLikeReacts, multi.reactions.hasSadReacts, multi.reactions.hasLoveReacts))
        // Without toggles, the counts are worded.
        assertEquals(listOf("2 comments", "3 likes"), m.interactions(r, null).let { listOf(it.comments, it.reactions.count) })
        // Disabled comments leave no comments text.
        assertNull(m.interactions(r.copy(restrictionState = RestrictableModel.State(isCommentsDisabled = true)), null).comments)
    }
}
