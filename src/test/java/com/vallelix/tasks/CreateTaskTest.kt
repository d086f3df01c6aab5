/*
 * Robolectric tests for creating, editing and duplicating tasks from the tasks screen, built on
 * TasksUi's activity, tasks fragment, nav controller and stub helpers. The usual path is that
 * fab() opens a sheet of task kinds, kind(i) taps a row and waits for createTaskScreen, and pick
 * or dueDate fills fields. Pickers are separate activities that the test launches and answers by
 * hand, while dates and times go through dialogs. sendAndWait then submits the task and waits for
 * the tasks screen, and assertions read the last stored task or count logged requests.
 */
package com.vallelix.tasks

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CreateTaskTest : TasksUi() {
    private val send get() = act.findViewById<View>(R.id.createTask)
    /**
     * The tasks fragment's view must already exist; the looper is idled after the tap so the sheet
     * or the navigation can start.
     */
    private fun fab() = tasksFragment.view!!.findViewById<View>(R.id.createTaskFab).performClick().also { idle() }
    private fun kind(i: Int) {
        // The kind sheet is a dialog fragment tagged TaskCreateOptionsFragment; row 0 gives the
        // individual kind, row 1 the shared kind and row 2 the split kind, judged by the titles
        // the tests check.
        waitUntil("sheet") { tasksFragment.childFragmentManager.findFragmentByTag("TaskCreateOptionsFragment") != null }
        ((tasksFragment.childFragmentManager.findFragmentByTag("TaskCreateOptionsFragment") as DialogFragment).dialog as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, i, 0)
        waitUntil("create") { nav.currentDestination!!.id == R.id.createTaskScreen }
    }
    @Suppress("DEPRECATION")
    private fun back() { act.onBackPressed(); idle() }
    private fun body() = JsonParser.parseString(posted.last()).asJsonObject
    private val posted = mutableListOf<String>()

    /** Runs the picker the screen started, taps [text] in it (tags: checks it and taps done) and hands its result back. */
    private fun pick(text: String, picker: String) {
        val started = shadowOf(act).nextStartedActivityForResult
        // The expected picker is compared against the simple class name of the started intent.
        assertEquals(picker, started.intent.component!!.shortClassName.substringAfterLast('.'))
        // The picker named by the intent is built with that intent, so it receives the same extras
        // the screen sent.
        @Suppress("UNCHECKED_CAST") val c = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup()
        val root = c.get().window.decorView
        waitUntil(text) { find(text, root) != null }
        val list = root.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) }
        // If the content's first child is a ListView, the one row whose item equals text is
        // checked and done is selected; single() fails on zero or several matches. Otherwise the
        // search climbs from the found text through its parents to the first view with a click
        // listener, so a label inside a row reaches the row's handler.
        if (list is ListView) {
            list.setItemChecked((0 until list.count).single { list.getItemAtPosition(it) == text }, true)
            c.get().onOptionsItemSelected(RoboMenuItem(R.id.actionDone))
        } else generateSequence(find(text, root)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(act).receiveResult(started.intent, shadowOf(c.get()).resultCode, shadowOf(c.get()).resultIntent)
        idle()
    }

    private fun dueDate(tap: Int, date: LocalDate) {
        act.findViewById<View>(tap).performClick(); idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(date.year, date.monthValue - 1, date.dayOfMonth); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
    }

    private fun sendAndWait() {
        assertTrue(send.isEnabled)
        send.performClick()
        // Besides returning to tasksScreen, the check requires at least two logged requests for
        // list=other&page=0.
        waitUntil("sent") { nav.currentDestination!!.id == R.id.tasksScreen && requests("list=other&page=0").size >= 2 }
    }

    @Test
    fun fabWithTaskPermissionAsksTheServer() {
        open()
        fab()
        kind(1)
        assertEquals("New shared task", act.supportActionBar!!.title)
        back()
        waitUntil { nav.currentDestination!!.id == R.id.tasksScreen }
        // Idling five times with short sleeps lets any late navigation happen before the test
        // checks that the screen stayed on tasksScreen.
        repeat(5) { idle(); Thread.sleep(20) }
        assertEquals(R.id.tasksScreen, nav.currentDestination!!.id)
        // Without the group-task permission, the FAB goes straight to the individual task screen
        // with no kind sheet.
        BackendStub.store.getAsJsonObject("tasks").getAsJsonObject("permissions").addProperty("canAssignGroupTasks", false)
        fab()
        waitUntil("individual") { nav.currentDestination!!.id == R.id.createTaskScreen }
        assertEquals("New individual task", act.supportActionBar!!.title)
        back()
        repeat(5) { idle(); Thread.sleep(20) }
        assertEquals(R.id.tasksScreen, nav.currentDestination!!.id)
        // The permissions endpoint is asked once for each FAB tap.
        assertEquals(2, requests("/permissions").size)
    }

    @Test
    fun createsIndividualTaskWithoutTaskPermission() {
        // With taskPermission off, the sheet still shows, but no permissions request is made.
        open("taskPermission" to false)
        fab()
        kind(0)
        assertTrue(requests("/permissions").isEmpty())
        waitUntil { find("Anna de Vries") != null }
        act.findViewById<View>(R.id.assigneeClickArea).performClick()
        pick("Bram Jansen", "SelectUsersActivity")
        waitUntil { find("Bram Jansen") != null }
        // A chosen assignee alone does not enable sending; a task name is also needed.
        assertFalse(send.isEnabled)
        act.findViewById<android.widget.EditText>(R.id.inputTaskName).setText("Order coffee")
        sendAndWait()
        // The stored task must target user u2 with the individual type.
        assertEquals(listOf("u2", "user", "individual"), listOf("entityEid", "entityType", "type").map { tasks.last().asJsonObject[if (it == "entityType") "entityType" else it].asString })
        waitUntil { "Other tasks (3)" in texts() }
    }

    @Test
    fun createsSharedTaskWithOldComposerTagsAndDueDate() {
        // With usabilityImprovements off, the older composer is used, with its own view ids for
        // the recipient, the title, the tags and the due date.
        open("usabilityImprovements" to false)
        fab()
        kind(1)
        act.findViewById<View>(R.id.recipientSelectionContainer).performClick()
        pick("Sales", "SelectRecipientActivity")
        act.findViewById<android.widget.EditText>(R.id.taskTitleEditText).setText("Clean the desks")
        act.findViewById<View>(R.id.tagsClickArea).performClick(); idle()
        pick("Urgent", "SelectTagsActivity")
        waitUntil("tags") { find("Urgent") != null }
        val date = LocalDate.now().plusDays(3)
        dueDate(R.id.dueDateSelectionTextView, date)
        assertTrue(act.findViewById<android.widget.TextView>(R.id.dueDateTimeTextView).text.isNotEmpty())
        sendAndWait()
        val t = tasks.last().asJsonObject
        // The tag list is serialized as the JSON array ["t1"].
        assertEquals(listOf("d1", "group", "shared", "[\"t1\"]"), listOf(t["entityEid"].asString, t["entityType"].asString, t["type"].asString, t["tags"].toString()))
        // The deadline is stored as epoch milliseconds; converted in the system zone, it must fall
        // on the chosen date.
        assertEquals(date, java.time.Instant.ofEpochMilli(t["deadline"].asLong).atZone(java.time.ZoneId.systemDefault()).toLocalDate())
    }

    @Test
    fun splitTaskNeedsGroupAndNameAndClearsDueDate() {
        open()
        fab()
        kind(2)
        assertEquals("New split task", act.supportActionBar!!.title)
        act.findViewById<android.widget.EditText>(R.id.inputTaskName).setText("Count stock")
        // A name alone does not enable sending a split task; the group picked below enables it.
        assertFalse(send.isEnabled)
        act.findViewById<View>(R.id.assigneeClickArea).performClick()
        pick("Benelux", "SelectRecipientActivity")
        assertTrue(send.isEnabled)
        dueDate(R.id.dueDateClickArea, LocalDate.now().plusDays(1))
        assertTrue(act.findViewById<View>(R.id.btnSelectedTime).isShown)
        // Clearing the due date brings back the empty prompt and hides the chosen date, and the
        // task is then stored with a JSON null deadline.
        act.findViewById<View>(R.id.btnClearDueDate).performClick(); idle()
        assertTrue(act.findViewById<View>(R.id.txtDueDate).isShown && !act.findViewById<View>(R.id.btnSelectedDate).isShown)
        sendAndWait()
        assertTrue(tasks.last().asJsonObject["deadline"].isJsonNull)
    }

    @Test
    fun attachesUploadsUpToTheLimitAndRemovesOne() {
        open()
        fab()
        kind(0)
        val file = File.createTempFile("photo", ".jpg").apply { writeText("jpeg") }
        // Five attachments are added, the first three through "Image" and the last two through
        // "File". The stub's upload list starts with one entry, so after upload n + 1 it holds n +
        // 2.
        repeat(5) { n ->
            act.findViewById<View>(R.id.attachImageButton).performClick()
            popup(if (n < 3) "Image" else "File")
            val started = shadowOf(act).nextStartedActivityForResult
            shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            waitUntil("upload") { requests("/uploads").size == n + 1 && BackendStub.list("tasks", "uploads").size() == n + 2 }
        }
        waitUntil("limit") { "You can add at most 5 attachments" in texts() }
        // At five attachments the limit message shows and the attach button hides.
        assertFalse(act.findViewById<View>(R.id.attachImageButton).isShown)
        // This taps the first delete button found in the attachment list; the stub's list goes
        // from six entries to five, and the attach button returns.
        act.findViewById<View>(R.id.filesRecyclerView).findViewById<View>(R.id.attachmentDelete).performClick()
        waitUntil("removed") { act.findViewById<View>(R.id.attachImageButton).isShown }
        assertEquals(5, BackendStub.list("tasks", "uploads").size())
    }

    @Test
    fun editsTaskFromItsRow() {
        open()
        rowMenu("Call back the customers", "Edit")
        val name = act.findViewById<android.widget.EditText>(R.id.inputTaskName)
        waitUntil("prefilled") { name.text.toString() == "Call back the customers" }
        // When editing, the recipient name is shown at half opacity.
        assertEquals(0.5f, act.findViewById<View>(R.id.txtRecipientName).alpha)
        name.setText("Call back all customers")
        sendAndWait()
        waitUntil { find("Call back all customers") != null }
        // Saving the edit sends exactly one PUT for task3.
        assertEquals(1, requests("PUT /api/v1/networks/n1/tasks/task3").size)
        // With network_eid removed from the "vallelix" preferences, choosing Edit leaves the app
        // on tasksScreen.
        act.getSharedPreferences("vallelix", 0).edit().remove("network_eid").commit()
        rowMenu("Call back all customers", "Edit")
        assertEquals(R.id.tasksScreen, nav.currentDestination!!.id)
    }

    @Test
    fun duplicatesTaskAndLogsCancelAndSuccess() {
        open()
        val analytics = tasksFragment.analyticsWrapper
        rowMenu("Call back the customers", "Duplicate")
        waitUntil("prefilled") { act.findViewById<android.widget.EditText>(R.id.inputTaskName).text.isNotEmpty() }
        // Backing out of the first duplicate attempt and sending the second one gives the cancel
        // and success event names that are passed to events at the end.
        back()
        waitUntil { nav.currentDestination!!.id == R.id.tasksScreen }
        rowMenu("Call back the customers", "Duplicate")
        waitUntil("prefilled") { act.findViewById<android.widget.EditText>(R.id.inputTaskName).text.isNotEmpty() }
        sendAndWait()
        waitUntil("snackbar") { "Task duplicated" in texts() }
        // The stored copy points back at task3 through duplicateOf.
        assertEquals("task3", tasks.last().asJsonObject["duplicateOf"].asString)
        events(analytics, "Duplicate task cancel", "Duplicate task success")
    }
}
