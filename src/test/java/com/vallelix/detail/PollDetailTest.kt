/*
 * Drives the poll detail screen for message m3 against BackendStub. It covers reading, voting and
 * retracting votes, editing and ending the poll, reacting, opening the author, and toolbar
 * options. Answers are found by the start of their text, because the text gains a result suffix
 * once results are shown. Votes are then checked in the stored poll's voter lists.
 */
package com.vallelix.detail

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vallelix.feature.compose.poll.ComposePollActivity
import com.vallelix.feature.poll.PollDetailActivity
import com.vallelix.feature.user.list.UserListActivity
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PollDetailTest : DetailTest() {
    /**
     * Waits for a comment's text, so both the poll and its comments have loaded.
     */
    private fun poll() = open(PollDetailActivity::class.java, PollDetailActivity.getStartIntent(app, "n1", "m3", false), "Canteen, it is raining.")

    private fun answer(a: PollDetailActivity, text: String) =
        find(a.findViewById(R.id.answersRecyclerView), TextView::class.java) { it.text.startsWith(text) }!!

    /**
     * Returns the voter eids of one answer in the poll stored for m3, in stored order.
     */
    private fun voters(id: String) = msg("m3")["poll"].asJsonObject["answers"].asJsonArray.map { it.asJsonObject }
        .first { it["id"].asString == id }["voters"].asJsonArray.map { it.asString }

    private fun option(a: PollDetailActivity, title: String, done: () -> Boolean) {
        // The toolbar's options item opens the sheet that pick then reads.
        shadowOf(a).clickMenuItem(R.id.action_options)
        pick(a, title)
        waitUntil(title, done)
    }

    @Test
    fun readsAPoll() {
        val a = poll()
        assertEquals("Poll", a.supportActionBar!!.title)
        // "Canteen\n" requires a TextView whose whole text is "Canteen", so no result suffix shows
        // before voting.
        assertTrue(listOf("Chloe Bakker > Sales", "Where shall we lunch?", "Pick one before Friday.", "Canteen\n", "Park\n").all { it in texts(a) })
        assertFalse(a.findViewById<View>(R.id.openPollDetailsButton).isShown)
    }

    @Test
    fun votesAndRetractsTheVote() {
        val a = poll()
        answer(a, "Canteen").performClick()
        waitUntil("voted") { answer(a, "Canteen").isSelected }
        // The new vote is appended after the existing voter u2.
        assertEquals(listOf("u2", "u1"), voters("a1"))
        // After the vote, a1 has u2 and u1 and a2 has u3 and u4 (see below), so 2 of 4 votes gives
        // 50% (2).
        assertEquals("Canteen · 50% (2)", answer(a, "Canteen").text.toString())
        answer(a, "Canteen").performClick()
        // Clicking the chosen answer again asks for confirmation in a dialog instead of retracting
        // at once.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Retract your vote?" in texts(dialog.window!!.decorView))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After retracting, the answer text is plain "Canteen" again, because results are hidden.
        waitUntil("retracted") { "Vote retracted" in texts(a) && answer(a, "Canteen").text == "Canteen" }
        assertEquals(listOf("u2"), voters("a1"))
        answer(a, "Park").performClick()
        waitUntil("voted") { answer(a, "Park").isSelected }
        option(a, "Retract vote") { "Vote retracted" in texts(a) && !answer(a, "Park").isSelected }
        // Retracting through the options leaves a2 with only its earlier voters.
        assertEquals(listOf("u3", "u4"), voters("a2"))
    }

    @Test
    fun endsAndEditsThePoll() {
        val a = poll()
        option(a, "Edit") { true }
        // Edit starts ComposePollActivity for a result, so its intent is taken from the for-result
        // queue and the editor is built by hand.
        val edit = Robolectric.buildActivity(ComposePollActivity::class.java, shadowOf(a).nextStartedActivityForResult.intent).setup().get()
        waitUntil("editor") { edit.findViewById<View>(R.id.composeMessageSave) != null }
        edit.findViewById<EditText>(R.id.composeMessageTitle).setText("Where shall we dine?")
        // The answer field is found by its current text and renamed from Park to Beach.
        find(edit.window.decorView, EditText::class.java) { it.text.toString() == "Park" }!!.setText("Beach")
        edit.findViewById<View>(R.id.composeMessageSave).performClick()
        waitUntil("edited") { "Where shall we dine?" in texts(a) && "Beach\n" in texts(a) }
        // Ending the poll shows the results even though this user has not voted.
        option(a, "End poll") { "Poll ended" in texts(a) && "Canteen · " in texts(a) }
        assertTrue(msg("m3")["poll"].asJsonObject["isEnded"].asBoolean)
        answer(a, "Canteen").performClick()
        // Once ended, clicking an answer adds no vote, so a1 still holds only u2.
        assertEquals(listOf("u2"), voters("a1"))
    }

    @Test
    fun reactsOpensTheAuthorAndCarriesOutOptions() {
        // Single-reaction mode makes the like button and the likes counter appear.
        multi(false)
        val a = poll()
        a.findViewById<View>(R.id.likeImageButton).performClick()
        waitUntil("liked") { a.findViewById<View>(R.id.likeImageButton).isSelected }
        a.findViewById<View>(R.id.countersLikesTextView).performClick()
        assertEquals(UserListActivity::class.java.name, next()!!.component!!.className)
        a.findViewById<View>(R.id.messageAvatarImageView).performClick()
        assertEquals("u3", next()!!.getStringExtra("USER_EID"))
        // Pin opens a date picker. The check clicks its positive button whenever the dialog is
        // showing, then waits for the snackbar and the name of the user who pinned.
        option(a, "Pin") {
            (ShadowDialog.getLatestDialog() as? android.app.DatePickerDialog)?.takeIf { it.isShowing }?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            "Message pinned" in texts(a) && "Anna de Vries" in texts(a)
        }
        option(a, "Lock") { "Message locked" in texts(a) }
    }
}
