/*
 * Exercises the comment list on an update's detail screen against BackendStub. It covers reading,
 * reacting in multi-reaction and single-reaction modes, paging, opening authors, links and
 * attachments, and every entry of a comment's options sheet. Each test opens a message with
 * update(), finds a comment's row by part of its text and clicks a view inside that row. It then
 * waits for the screen text to change or checks BackendStub's stored JSON and the next started
 * intent.
 */
package com.vallelix.detail

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.feature.compose.message.ComposeMessageActivity
import com.vallelix.feature.file.detail.FullscreenImageActivity
import com.vallelix.feature.user.list.UserListActivity
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.EditHistoryActivity
import com.vallelix.ui.activities.UpdateDetailActivity
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentsTest : DetailTest() {
    /**
     * The default waits for a comment's text, so the comments have loaded by the time the activity
     * is returned.
     */
    private fun update(eid: String = "m4", shown: String = "Thanks for sharing!") =
        open(UpdateDetailActivity::class.java, UpdateDetailActivity.getStartIntent(app, "n1", eid, false), shown)

    /**
     * The match is on part of the row's joined text, so "Great work" finds the row that reads
     * "Great work, everyone.". The !! throws when no visible row matches.
     */
    private fun row(a: UpdateDetailActivity, text: String): View =
        find(a.window.decorView, ViewGroup::class.java) { it.id == R.id.commentRowContainer && text in texts(it) }!!

    /**
     * Only reactions whose eid is u1 are kept, so reactions by other users in the seeded data do
     * not count.
     */
    private fun reactors(eid: String) = msg(eid)["reactors"].asJsonArray.map { it.asJsonObject }.filter { it["eid"].asString == "u1" }.map { it["type"].asString }

    /**
     * The done check runs after each looper slice in waitUntil, so it can wait for a snackbar or a
     * store change.
     */
    private fun options(a: UpdateDetailActivity, text: String, title: String, done: () -> Boolean) {
        row(a, text).findViewById<View>(R.id.headerOptionsCompatImageButton).performClick()
        pick(a, title)
        waitUntil(title, done)
    }

    @Test
    fun readsAndReactsWithMultipleReactions() {
        // The reaction mode is written into the store before the screen is opened.
        multi(true)
        val a = update()
        // With multiple reactions the list has no item decoration, while single-reaction mode has
        // exactly one (see the next test).
        assertEquals(0, a.findViewById<RecyclerView>(R.id.commentsRecycler).itemDecorationCount)
        assertTrue(texts(a).contains("I will add my notes tomorrow.") && texts(a).contains("Great work, everyone."))
        row(a, "Thanks for sharing!").findViewById<TextView>(R.id.btnReactionComment).performClick()
        // The row is looked up again on every poll rather than kept, because the list can rebind
        // its rows after the reaction arrives.
        waitUntil("liked") { row(a, "Thanks for sharing!").findViewById<TextView>(R.id.btnReactionComment).isSelected }
        assertEquals(listOf("LIKE"), reactors("c1"))
        row(a, "Thanks for sharing!").findViewById<View>(R.id.containerReactions).performClick()
        // The reactions area starts a screen that carries the comment's eid, c1, as MESSAGE_EID.
        assertEquals("c1", next()!!.getStringExtra("MESSAGE_EID"))
        // Message m5 opens with its comment list container not shown.
        assertFalse(update("m5", "Version 2.0").findViewById<View>(R.id.commentListContainer).isShown)
    }

    @Test
    fun readsAndLikesWithSingleReactions() {
        multi(false)
        // With translations off, the row of c1 shows no options button, while the row of the other
        // commenter's message still shows one.
        BackendStub.store["app"].asJsonObject["network"].asJsonObject.addProperty("isTranslationsEnabled", false)
        val a = update()
        // c1 therefore has no options button when translations are off.
        assertFalse(row(a, "Thanks for sharing!").findViewById<View>(R.id.headerOptionsCompatImageButton).isShown)
        assertTrue(row(a, "I will add my notes").findViewById<View>(R.id.headerOptionsCompatImageButton).isShown)
        assertEquals(1, a.findViewById<RecyclerView>(R.id.commentsRecycler).itemDecorationCount)
        row(a, "Thanks for sharing!").findViewById<View>(R.id.likeImageButton).performClick()
        waitUntil("liked") { row(a, "Thanks for sharing!").findViewById<View>(R.id.likeImageButton).isSelected }
        assertEquals(listOf("LIKE"), reactors("c1"))
        row(a, "Thanks for sharing!").findViewById<View>(R.id.countersLikesTextView).performClick()
        assertEquals(UserListActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun loadsMoreComments() {
        // Adds twelve copies of c2 with eids x0 to x11, bodies "Extra 0" to "Extra 11", and
        // created values one apart.
        repeat(12) { i -> BackendStub.list("messageDetail", "comments").add(msg("c2").deepCopy().apply {
            addProperty("eid", "x$i"); addProperty("body", "Extra $i"); addProperty("created", 1767260000000 + i) }) }
        val a = update()
        val more = a.findViewById<TextView>(R.id.commentsLoadMoreTextView)
        // Before paging, "Extra 4" must be shown and "Extra 5" not, so the first page ends between
        // those two extra comments.
        assertTrue(more.isShown && "Extra 4" in texts(a) && "Extra 5" !in texts(a))
        more.performClick()
        waitUntil("all shown") { "Extra 11" in texts(a) }
        // After the last page loads, the load-more link hides.
        assertFalse(more.isShown)
    }

    @Test
    fun opensAuthorsLinksAndAttachments() {
        // Gson's parseString reads this leniently, which is why the unquoted keys and
        // single-quoted strings parse. The result is added as a link attachment to c4.
        msg("c4")["attachments"].asJsonArray.add(com.google.gson.JsonParser.parseString(
            "{kind: url, eid: e9, url: 'https://example.com/agenda', urlType: link, title: 'Agenda online', providerUrl: 'https://example.com'}"))
        val a = update()
        row(a, "Thanks for sharing!").findViewById<ImageView>(R.id.messageAvatarImageView).performClick()
        // next() removes one started intent per call, so this poll takes intents from the queue
        // until the author's USER_EID of u3 appears.
        waitUntil("author") { next()?.getStringExtra("USER_EID") == "u3" }
        row(a, "Great work").findViewById<ImageView>(R.id.messageAvatarImageView).performClick()
        // The author of this comment has no profile to open, so a toast with the deleted-user
        // banner is expected instead of an intent.
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.CONVERSATION_DELETED_USER_BANNER) }
        val body = row(a, "Thanks for sharing!").findViewById<TextView>(R.id.message_body_text)
        (body.text as android.text.Spanned).getSpans(0, body.length(), android.text.style.ClickableSpan::class.java).last().onClick(body)
        // The last clickable span in the body is the link, and clicking it starts a view intent
        // for that address.
        waitUntil("browser") { next()?.data.toString() == "https://example.com/notes" }
        val long = msg("c4")["body"].asString.trim()
        // Until "read more" is clicked, the full trimmed body of c4 is not among the visible
        // texts.
        assertFalse(long in texts(a))
        row(a, "Here is the agenda").findViewById<View>(R.id.message_read_more_text).performClick()
        waitUntil("expanded") { long in texts(a) }
        val embed = row(a, "Here is the agenda").findViewById<ViewGroup>(R.id.message_embed_layout)
        // The first ImageView inside the embed is the image attachment, which opens
        // FullscreenImageActivity.
        find(embed, ImageView::class.java) { true }!!.performClick()
        assertEquals(FullscreenImageActivity::class.java.name, next()!!.component!!.className)
        // Clicking the file attachment downloads it and ends with a "Saved agenda.pdf" message on
        // screen.
        find(embed, TextView::class.java) { "Agenda" in it.text }!!.performClick()
        waitUntil("saved") { "Saved agenda.pdf" in texts(a) }
        // From here on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the link card shows the no-app toast.
        shadowOf(app).checkActivities(true)
        // The click listener sits on a container around the title, so the search walks up the
        // parents until it finds a view that has one.
        generateSequence<View>(find(embed, TextView::class.java) { "Agenda online" in it.text }) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        assertEquals(app.getString(R.string.framework_no_app_for_action), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun carriesOutTheCommentOptions() {
        val a = update()
        // A comment deleted by an administrator offers no options.
        assertFalse(row(a, "deleted by an administrator").findViewById<View>(R.id.headerOptionsCompatImageButton).isShown)
        options(a, "Thanks for sharing!", "Translate") { "[Translated] Thanks for sharing!" in texts(a) }
        row(a, "Thanks for sharing!").findViewById<View>(R.id.headerOptionsCompatImageButton).performClick()
        // Once translated, the sheet drops "Translate" and offers "Show original" instead.
        assertFalse("Translate" in sheet(a))
        pick(a, "Show original")
        waitUntil("original") { "[Translated]" !in texts(a) }
        listOf("Report message" to "Message reported", "Report user" to "User reported", "Block message" to "Message blocked",
            "Block user" to "User blocked").forEach { (title, done) -> options(a, "Thanks for sharing!", title) { done in texts(a) } }
        // Only the two report entries land in reports, and they keep the order of the calls. The
        // two block options are stored elsewhere.
        assertEquals("[message c1, user u3]", BackendStub.store["messageDetail"].asJsonObject["reports"].asJsonArray
            .map { "${it.asJsonObject["kind"].asString} ${it.asJsonObject["eid"].asString}" }.toString())
        options(a, "I will add my notes", "Edit history") { next()?.component?.className == EditHistoryActivity::class.java.name }
        // The always-true check only lets one looper slice pass. The editor's intent is then built
        // by hand, because Robolectric does not start activities on its own.
        options(a, "I will add my notes", "Edit") { true }
        val edit = Robolectric.buildActivity(ComposeMessageActivity::class.java, next()!!).setup().get()
        assertEquals("Edit comment", edit.supportActionBar!!.title)
        // The body field may not exist right after setup, so the test waits for it before typing.
        waitUntil("editor") { edit.findViewById<EditText>(R.id.composeMessageBody) != null }
        edit.findViewById<EditText>(R.id.composeMessageBody).setText("Notes added")
        edit.findViewById<View>(R.id.composeMessageSave).performClick()
        waitUntil("edited") { "Notes added" in texts(a) }
        // Deleting replaces the comment with a "Comment deleted" placeholder and the edited text
        // disappears.
        options(a, "Notes added", "Delete") { "Comment deleted" in texts(a) && "Notes added" !in texts(a) }
    }
}
