/*
 * Drives the update detail screen against BackendStub. It covers reading, reacting, translating,
 * refreshing, writing comments, opening authors, links and attachments, and every option in the
 * toolbar sheet. Each test opens a message with update() or by building the activity, acts on
 * views or through the options sheet, then waits for the screen text or checks the store,
 * BackendStub's log and the next started intent. Several tests change the store before opening the
 * screen so that it loads the changed data.
 */
package com.vallelix.detail

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.feature.user.profile.UserActivity
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import com.vallelix.ui.activities.VideoActivity
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateDetailTest : DetailTest() {
    /**
     * Read from the store on each use and trimmed before it is matched against the screen text.
     */
    private val body4 get() = msg("m4")["body"].asString.trim()

    /**
     * The compose and translate flags are passed to getStartIntent, and the screen is returned
     * once the shown text is visible.
     */
    private fun update(eid: String = "m4", shown: String = body4, compose: Boolean = false, translate: Boolean = false) =
        open(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(app, "n1", eid, compose, translate), shown)

    private fun reactors(eid: String) = msg(eid)["reactors"].asJsonArray.map { it.asJsonObject }.filter { it["eid"].asString == "u1" }
        .map { it["type"].asString }

    /**
     * Clicks the first clickable span whose covered text contains the given part, and throws when
     * there is none.
     */
    private fun span(tv: TextView, part: String) = (tv.text as Spanned).let { s ->
        s.getSpans(0, s.length, ClickableSpan::class.java).first { part in s.subSequence(s.getSpanStart(it), s.getSpanEnd(it)) }.onClick(tv)
    }

    /**
     * Reads the layout's private mListener field by reflection and calls onRefresh directly, which
     * starts a refresh without a swipe gesture. This depends on that field name in the library.
     */
    private fun pull(a: UpdateDetailActivity) = a.findViewById<SwipeRefreshLayout>(R.id.updateDetailSwipeRefreshLayout).also { r ->
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(r) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Waits until the spinner stops after a pulled refresh.
     */
    private fun refresh(a: UpdateDetailActivity) = pull(a).let { r -> waitUntil("refreshed") { !r.isRefreshing } }

    @Test
    fun readsAnUpdateAndReactsWithMultipleReactions() {
        multi(true)
        val a = update()
        assertEquals("Update", a.supportActionBar!!.title)
        assertTrue(texts(a).contains("Bram Jansen > Sales") && texts(a).contains("Daan Visser"))
        a.findViewById<TextView>(R.id.btnReaction).performClick()
        waitUntil("liked") { a.findViewById<TextView>(R.id.btnReaction).isSelected }
        assertEquals(listOf("LIKE"), reactors("m4"))
        a.findViewById<android.view.View>(R.id.containerReactions).performClick()
        assertEquals("m4", next()!!.getStringExtra("MESSAGE_EID"))
        // The home item finishes the screen.
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun likesAndOpensLikersWithSingleReactions() {
        multi(false)
        val a = update()
        a.findViewById<ImageView>(R.id.likeImageButton).performClick()
        waitUntil("liked") { a.findViewById<ImageView>(R.id.likeImageButton).isSelected }
        assertEquals(listOf("LIKE"), reactors("m4"))
        a.findViewById<ImageView>(R.id.likeImageButton).performClick()
        // A second click removes the like, which empties the stored reactions below.
        waitUntil("unliked") { !a.findViewById<ImageView>(R.id.likeImageButton).isSelected }
        assertEquals(emptyList<String>(), reactors("m4"))
        a.findViewById<TextView>(R.id.countersLikesTextView).performClick()
        assertEquals(UserListActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun readsAnAppUpdate() {
        val a = update("m5", "Version 2.0 is out with dark mode.")
        a.findViewById<ImageView>(R.id.messageAvatarImageView).performClick()
        // An app update's avatar starts nothing.
        assertNull(next())
    }

    @Test
    fun translatesAndRemovesTheTranslation() {
        // The controller is kept so the activity can be recreated later. Passing true as the last
        // flag opens the screen already translated.
        val c = Robolectric.buildActivity(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(app, "n1", "m4", false, true)).setup()
        waitUntil("translated") { "[Translated] $body4" in texts(c.get()) }
        shadowOf(c.get()).clickMenuItem(R.id.action_options)
        assertFalse("Translate" in sheet(c.get()))
        pick(c.get(), "Show original")
        waitUntil("original") { "[Translated]" !in texts(c.get()) }
        // After recreate the screen shows the original body again, and the sheet offers Translate
        // rather than Show original.
        val a = c.recreate().get()
        waitUntil("reloaded") { body4 in texts(a) }
        // The options item is clicked only once it is visible.
        waitUntil("options shown") { a.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_options).isVisible }
        shadowOf(a).clickMenuItem(R.id.action_options)
        assertFalse("Show original" in sheet(a))
        pick(a, "Translate")
        waitUntil("translated again") { "[Translated] $body4" in texts(a) }
        refresh(a)
        // A refresh keeps the translation that was chosen.
        assertTrue("[Translated] $body4" in texts(a))
    }

    @Test
    fun showsAnErrorWhenTheUpdateIsGone() {
        // The eid "gone" is not in the store, so loading ends with the server-error toast and the
        // spinner stopped.
        val a = Robolectric.buildActivity(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(app, "n1", "gone", false)).setup().get()
        waitUntil("error") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.framework_error_server) }
        assertFalse(a.findViewById<SwipeRefreshLayout>(R.id.updateDetailSwipeRefreshLayout).isRefreshing)
    }

    @Test
    fun refreshesTheUpdateAndItsComments() {
        // pull runs while this thread holds BackendStub's monitor, so any code in BackendStub that
        // synchronizes on the same object waits until the block exits.
        synchronized(BackendStub) {
            pull(Robolectric.buildActivity(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(app, "n1", "m4", false)).setup().get())
        }
        val a = update(shown = "Great work, everyone.")
        // The store is changed after the screen has loaded, so only a refresh can show the new
        // texts.
        msg("m4").addProperty("body", "Changed")
        msg("c1").addProperty("body", "Changed comment")
        refresh(a)
        // "Changed\n" requires the body to read exactly "Changed".
        waitUntil("refreshed") { texts(a).let { "Changed\n" in it && "Changed comment" in it } }
    }

    private fun send(a: android.app.Activity, text: String) {
        a.findViewById<EditText>(R.id.composeCommentInput).setText(text)
        a.findViewById<android.view.View>(R.id.composeCommentSend).performClick()
    }

    /** Whether the comments list holds [count] rows, [text] in the last. */
    private fun last(a: android.app.Activity, count: Int, text: String) =
        a.findViewById<RecyclerView>(R.id.commentsRecycler).let { it.childCount == count && text in texts(it.getChildAt(count - 1)) }

    @Test
    fun writesAComment() {
        // Adds eight comments each to m4 and m3, with eids such as m4-0 to m4-7, bodies "Extra 0"
        // to "Extra 7" and created values one apart.
        listOf("m4", "m3").forEach { parent -> repeat(8) { i -> BackendStub.list("messageDetail", "comments").add(msg("c2").deepCopy().apply {
            addProperty("eid", "$parent-$i"); addProperty("parentEid", parent); addProperty("body", "Extra $i"); addProperty("created", 1700000000000 + i) }) } }
        // Opening with compose set focuses the comment input, which the next assertion checks.
        val a = update(shown = "Extra 0", compose = true)
        val input = a.findViewById<EditText>(R.id.composeCommentInput)
        assertTrue(input.hasFocus())
        input.clearFocus()
        // Clicking the comment button puts focus back on the input.
        a.findViewById<android.view.View>(R.id.containerCommentButton).performClick()
        assertTrue(input.hasFocus())
        send(a, "A new comment")
        waitUntil("comment shown last") { last(a, 14, "A new comment") }
        // BackendStub stored the sent comment under eid c100.
        assertEquals("A new comment", msg("c100")["body"].asString)
        // The poll screen uses the same input and send ids, so send works there unchanged.
        val p = open(PollDetailActivity::class.java, PollDetailActivity.getStartIntent(app, "n1", "m3", false), "Canteen, it is raining.")
        send(p, "A poll comment")
        waitUntil("poll comment shown last") { last(p, 12, "A poll comment") }
    }

    @Test
    fun refusesACommentWhenCommentsAreOff() {
        // Comments are off on m6, so BackendStub refuses the comment with HTTP 403.
        val a = update("m6", "The old parking lot closes next week.")
        send(a, "Too late")
        waitUntil("refused") { "HTTP 403" in ShadowToast.getTextOfLatestToast().orEmpty() }
        // The refused comment must not appear in the stored comments.
        assertTrue(BackendStub.list("messageDetail", "comments").none { it.asJsonObject["body"].asString == "Too late" })
    }

    @Test
    fun opensAuthorRecipientsAndLinks() {
        // The body is set before the screen opens, so the link arrives in the loaded text.
        msg("m4").addProperty("body", "See https://example.com/x")
        val a = update(shown = "See https://example.com/x")
        a.findViewById<ImageView>(R.id.messageAvatarImageView).performClick()
        assertEquals("u2", next()!!.getStringExtra("USER_EID"))
        val header = a.findViewById<TextView>(R.id.messageHeaderTextView)
        // In the header, the author's name opens UserActivity and the group name opens the
        // recipient list, which arrives asynchronously.
        span(header, "Bram"); assertEquals(UserActivity::class.java.name, next()!!.component!!.className)
        span(header, "Sales"); waitUntil("recipients") { next()?.component?.className == UserListActivity::class.java.name }
        span(a.findViewById(R.id.messageBodyView), "example.com")
        waitUntil("browser") { next()?.let { it.action == Intent.ACTION_VIEW && it.data.toString() == "https://example.com/x" } == true }
        // With the author anonymized, a freshly opened screen answers an avatar click with the
        // deleted-user toast.
        msg("m4").addProperty("authorState", "ANONYMIZED")
        update().findViewById<ImageView>(R.id.messageAvatarImageView).performClick()
        assertEquals(app.getString(R.string.CONVERSATION_DELETED_USER_BANNER), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun opensTheAttachments() {
        val a = update()
        val embed = a.findViewById<android.view.ViewGroup>(R.id.messageEmbedView)
        // The first image in the embed opens full screen, and the "Minutes" file is downloaded, as
        // the request in BackendStub's log shows.
        find(embed, ImageView::class.java) { true }!!.performClick()
        assertEquals(FullscreenImageActivity::class.java.name, next()!!.component!!.className)
        find(embed, TextView::class.java) { "Minutes" in it.text }!!.performClick()
        waitUntil("saved") { "Saved minutes.pdf" in texts(a) }
        assertTrue(BackendStub.log.any { "files/minutes.pdf" in it })
        (embed.getChildAt(2) as ImageView).performClick()
        // The embed's third child is the video preview, which opens VideoActivity.
        assertEquals(VideoActivity::class.java.name, next()!!.component!!.className)
        // The last child is the link card, which starts a view intent.
        embed.getChildAt(embed.childCount - 1).performClick()
        assertEquals("https://example.com/blog", next()!!.data.toString())
        shadowOf(app).checkActivities(true)
        // With activity checking on, the same click finds no app and shows the no-app toast.
        embed.getChildAt(embed.childCount - 1).performClick()
        assertEquals(app.getString(R.string.framework_no_app_for_action), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun carriesOutTheMessageOptions() {
        val a = update()
        // A showing date picker is confirmed, so options that ask for a date still complete.
        fun option(title: String, snackbar: String) {
            shadowOf(a).clickMenuItem(R.id.action_options)
            pick(a, title)
            (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            waitUntil(snackbar) { snackbar in texts(a) }
        }
        option("Turn off notifications", "Notifications turned off")
        option("Turn off comments", "Comments turned off")
        option("Lock", "Message locked")
        option("Unpin", "Message unpinned")
        // After the first four options, m4 is unsubscribed, unpinned, and has comments disabled
        // and locked.
        assertTrue(msg("m4").let { !it["subscribed"].asBoolean && it["pinnedBy"].isJsonNull } &&
            msg("m4")["restrictionState"].asJsonObject.let { it["isCommentsDisabled"].asBoolean && it["isLocked"].asBoolean })
        option("Pin", "Message pinned")
        assertEquals("Anna de Vries", msg("m4")["pinnedBy"].asString)
        option("Report message", "Message reported")
        option("Report user", "User reported")
        option("Block message", "Message blocked")
        option("Block user", "User blocked")
        // Blocks are stored in call order, separately from reports.
        assertEquals("[message m4, user u2]", BackendStub.store["messageDetail"].asJsonObject["blocks"].asJsonArray
            .map { "${it.asJsonObject["kind"].asString} ${it.asJsonObject["eid"].asString}" }.toString())
        shadowOf(a).clickMenuItem(R.id.action_options); pick(a, "Edit history")
        // Edit history opens with the started intent and waits for an earlier body of the message.
        open(EditHistoryActivity::class.java, next()!!, "Slides of today's meeting are attached.")
        shadowOf(a).clickMenuItem(R.id.action_options); pick(a, "Edit")
        val edit = Robolectric.buildActivity(ComposeMessageActivity::class.java, next()!!).setup().get()
        waitUntil("editor") { edit.findViewById<EditText>(R.id.composeMessageBody) != null }
        edit.findViewById<EditText>(R.id.composeMessageBody).setText("Edited body")
        edit.findViewById<android.view.View>(R.id.composeMessageSave).performClick()
        // Saving finishes the editor and the detail screen shows the new body exactly.
        waitUntil("saved") { edit.isFinishing && "Edited body\n" in texts(a) }
        shadowOf(a).clickMenuItem(R.id.action_options); pick(a, "Delete")
        // Deleting closes the screen and removes m4 from the stored timeline.
        waitUntil("closed") { a.isFinishing }
        assertTrue(BackendStub.list("timeline", "messages").none { it.asJsonObject["eid"].asString == "m4" })
    }
}
