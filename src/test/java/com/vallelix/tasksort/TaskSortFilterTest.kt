/*
 * Tests the task sort and filter screen. Each test opens it from the tasks tab, changes options,
 * then confirms with Done or leaves with back. It then checks the list queries in the stub's log,
 * the rows and badge shown, and the analytics events. open and menu bring the sheet up, apply
 * empties the request log before confirming so only the reload's two list queries remain, and pick
 * runs a picker activity that the sheet started for a result and hands the result back. tracked
 * sends the app to the background and waits for a named event; toggles set before start choose
 * between the plain and tabbed variants.
 */
package com.vallelix.tasksort

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallelix.StubTest
import com.vallelix.feature.tasks.tags.SelectTagsActivity
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.SelectRecipientActivity
import com.vallelix.ui.activities.MainActivity
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A tall screen keeps the option rows laid out, so isShown and text checks find them without
 * scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class TaskSortFilterTest : StubTest() {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * !! fails the test if the nav controller has no current destination.
     */
    private val dest get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id
    private fun <T : View> v(id: Int): T = activity.findViewById(id)
    private fun checked(id: Int) = v<CompoundButton>(id).isChecked
    /**
     * A parent id narrows the lookup, which is needed for ids such as clickArea that several
     * filter rows share; the main looper is idled after the click.
     */
    private fun tap(id: Int, parent: Int = 0) {
        (if (parent == 0) v(id) else v<View>(parent).findViewById<View>(id)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Only list loads contain "/tasks?"; opening the tasks tab produces two of them.
     */
    private fun queries() = BackendStub.log.filter { "/tasks?" in it }
    /**
     * Flattens the whole tree, hidden views included; texts then keeps shown TextViews, empty ones
     * too, so a filter row can read as a label plus "".
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
    private fun texts(view: View = activity.window.decorView) = views(view).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Keeps shown texts that equal some stub task title, in screen order, which gives the visible
     * rows of both lists.
     */
    private fun titles() = texts().filter { BackendStub.list("tasks", "tasks").any { t -> t.asJsonObject["title"].asString == it } }

    @After
    fun closeApp() { if (::controller.isInitialized) controller.close() }

    /** Starts the app with [toggles], opens the tasks tab and taps its sort & filter item. */
    private fun open(vararg toggles: Pair<String, Boolean>) {
        toggles.forEach { BackendStub.store.getAsJsonObject("app").getAsJsonObject("toggles").addProperty(it.first, it.second) }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        v<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tasksScreen
        // Waits for both initial list queries before opening the sheet, so a later apply sees only
        // new queries.
        waitUntil("lists") { queries().size >= 2 }
        menu()
    }

    private fun menu() {
        (v<View>(R.id.txtBadgeCount).parent as View).performClick()
        // The sheet counts as open once its sort radio group exists in the activity.
        waitUntil("options") { activity.findViewById<View>(R.id.radioGrpSortBy) != null }
    }

    private fun apply() {
        // The log is emptied first; otherwise the old queries would already satisfy the wait, and
        // the all { } checks would see the previous sort.
        BackendStub.log.clear()
        shadowOf(activity).clickMenuItem(R.id.actionDone)
        waitUntil("reload") { queries().size >= 2 }
    }

    /** Runs the picker the screen started for a result, lets [choose] pick, hands its result back. */
    private fun <A : Activity> pick(type: Class<A>, choose: A.(ViewGroup) -> Unit) {
        // Needs the sheet to have just started an activity for a result; otherwise this is null
        // and the test fails.
        val started = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(type, started.intent).setup().get()
        // The picker's first content child is taken as its list, and choose gets it once it has
        // rows.
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        waitUntil("picker") { list.childCount > 0 }
        picker.choose(list)
        // Hands the picker's result code and intent back to the main activity as the answer to the
        // original request.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Events Mixpanel posted to the stand-in once the app went to the background. */
    /** Picks sorting by name, leaves with back, and checks the list is shown and the sheet still sorts by creation date. */
    private fun pickNameThenGoBack() {
        tap(R.id.radioSortByTaskName)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tasksScreen, dest)
        menu()
        assertTrue(checked(R.id.radioSortByCreationDate))
    }

    private fun tracked(last: String): List<Pair<String, String>> {
        // Pausing sends the app to the background, and the looper then advances one second before
        // the event is polled.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Each event becomes its name and its properties as JSON text, so tests match properties
        // by substring.
        val events = { BackendStub.list("analytics", "track").map { it.asJsonObject["event"].asString to it.asJsonObject["properties"].toString() } }
        // Waits only for last; the returned list holds every event recorded so far.
        waitUntil(last) { events().any { it.first == last } }
        return events()
    }

    @Test
    fun sortFieldAndOrderDriveBothLists() {
        open()
        assertEquals(R.id.taskSortAndFilterScreen, dest)
        // The defaults are creation date, descending.
        assertTrue(checked(R.id.radioSortByCreationDate) && checked(R.id.radioSortDescending))
        tap(R.id.radioSortByTaskName)
        // Choosing task name switches the order to ascending, and going back to creation date
        // restores descending, so the order follows the chosen field until it is changed by hand.
        assertTrue(checked(R.id.radioSortAscending))
        tap(R.id.radioSortByCreationDate)
        assertTrue(checked(R.id.radioSortDescending))
        tap(R.id.radioSortByTaskName)
        tap(R.id.radioSortDescending)
        apply()
        assertEquals(R.id.tasksScreen, dest)
        // Every reload query carries the chosen sort, and the query list serves as the failure
        // message.
        assertTrue(queries().toString(), queries().all { "sort=task_name&order=desc" in it })
        // Both lists are sorted by name, descending, with the my list first: P, C, B in one list
        // and R, P in the other.
        val sorted = listOf("Prepare quarterly report", "Call back the customers", "Book the meeting room", "Review the contract", "Plan the release")
        waitUntil("rows $sorted") { titles() == sorted }
        val events = tracked("[TS] Apply Task Sorting ")
        // Both the click that opened the sheet and the apply, with its properties, are recorded.
        assertTrue(events.toString(), events.any { it.first == "[TS] Click on Task Sorting" })
        assertTrue(events.toString(), events.any { it.second.contains("\"Sorting options\":\"Task name\"") && it.second.contains("\"Sorting order\":\"Descending\"") })
    }

    @Test
    fun tagAndAssigneePickersFilterListsAndCountOnBadge() {
        open()
        // Ascending order is chosen here and shows up as order=asc in the queries below.
        tap(R.id.radioSortAscending)
        assertEquals(listOf("Tags - Show all"), texts(v(R.id.filterOptionTag)))
        tap(R.id.clickArea, R.id.filterOptionTag)
        // Picks the first tag row and confirms in the picker; the tag row then shows a count of 1.
        pick(SelectTagsActivity::class.java) { (it as ListView).performItemClick(null, 0, 0); shadowOf(this).clickMenuItem(R.id.actionDone) }
        assertEquals(listOf("Tags", "1"), texts(v(R.id.filterOptionTag)))
        tap(R.id.clickArea, R.id.filterOptionAssignee)
        // Chooses the assignee row whose texts include the given name.
        pick(SelectRecipientActivity::class.java) { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { "Anna de Vries" in texts(it) }.performClick()
        }
        // The assignee row shows its label and an empty count text.
        assertEquals(listOf("Assignee", ""), texts(v(R.id.filterOptionAssignee)))
        assertTrue(v<View>(R.id.btnClearFilters).isShown)
        apply()
        // The query carries creation date, ascending, both switches off, tag t1 and assignee u1 as
        // an individual.
        assertTrue(queries().toString(), queries().all { "sort=creation_date&order=asc&completed=false&assignedByMe=false&tags=t1&assignee=u1&assigneeType=individual" in it })
        waitUntil("filtered") { titles() == listOf("Prepare quarterly report") }
        // One tag and one assignee give a badge of 2.
        assertEquals("2", v<TextView>(R.id.txtBadgeCount).text.toString())
    }

    @Test
    fun dueDateCompletedAndAssignedByMeThenClear() {
        open()
        tap(R.id.switchShowCompletedTasks)
        tap(R.id.switchAssignedByMe)
        tap(R.id.clickArea, R.id.filterOptionDueDate)
        // The due date option opens its own screen, and Done there returns to the options.
        assertEquals(R.id.taskDueDateFilterScreen, dest)
        views(activity.window.decorView).first { it is TextView && it.text == "Overdue" }.performClick()
        shadowOf(activity).clickMenuItem(R.id.actionDone)
        waitUntil("options") { activity.findViewById<View>(R.id.radioGrpSortBy) != null }
        // Both switches keep their state across the trip to the due date screen.
        assertTrue(checked(R.id.switchShowCompletedTasks) && checked(R.id.switchAssignedByMe))
        assertEquals(listOf("Due date", "1"), texts(v(R.id.filterOptionDueDate)))
        apply()
        // With completed and assigned-by-me on and Overdue chosen, one row remains and the badge
        // shows 2.
        assertTrue(queries().toString(), queries().all { "completed=true&assignedByMe=true&due=overdue" in it })
        waitUntil("filtered") { titles() == listOf("Plan the release") }
        assertEquals("2", v<TextView>(R.id.txtBadgeCount).text.toString())
        menu()
        // Sorting by due date defaults to ascending, as the final query shows.
        tap(R.id.radioSortByDueDate)
        tap(R.id.btnClearFilters)
        // Clearing filters turns both switches off, hides the clear button and removes the due
        // date count.
        assertFalse(checked(R.id.switchShowCompletedTasks) || checked(R.id.switchAssignedByMe) || v<View>(R.id.btnClearFilters).isShown)
        assertEquals(listOf("Due date"), texts(v(R.id.filterOptionDueDate)))
        apply()
        // After clearing, the query ends at assignedByMe=false, with no due, tags or assignee
        // parameters.
        assertTrue(queries().toString(), queries().all { it.endsWith("sort=due_date&order=asc&completed=false&assignedByMe=false") })
        assertFalse(v<View>(R.id.txtBadgeCount).isShown)
        val events = tracked("[TF] Clear Filters")
        // The event properties keep the due date and show-completed values that were applied
        // earlier.
        assertTrue(events.toString(), events.any { it.second.contains("\"Due date selection\":\"OVERDUE\"") && it.second.contains("\"Show completed\":\"True\"") })
    }

    @Test
    fun backCancelsWithoutSaving() {
        open()
        pickNameThenGoBack()
        // Back discards the pending name sort, so no query with task_name is made.
        assertTrue(queries().none { "task_name" in it })
        // Fails unless the cancel event arrives.
        tracked("[TS] Cancel Task Sorting")
    }

    @Test
    fun doubleTapOpensTheSheetOnceAndAnEarlyDoneIsSafe() {
        open()
        // Back returns to the tasks screen, so the badge can be tapped again.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        (v<View>(R.id.txtBadgeCount).parent as View).apply { performClick(); performClick() }
        // The two clicks land before the looper runs; then single queued tasks run, at most 50,
        // until the sheet's radio group exists, so Done is pressed as early as possible.
        repeat(50) { if (activity.findViewById<View>(R.id.radioGrpSortBy) == null) shadowOf(Looper.getMainLooper()).runOneTask() }
        shadowOf(activity).clickMenuItem(R.id.actionDone)
        shadowOf(Looper.getMainLooper()).idle()
        // After the early Done, the sort and filter screen is still the current destination.
        assertEquals(R.id.taskSortAndFilterScreen, dest)
    }

    @Test
    fun tabbedVariantWhenUsabilityImprovementsOffAndNoAssignedByMeWithoutTaskPermission() {
        // With usability improvements and task permission off, the tabbed variant opens and the
        // assigned-by-me option is hidden.
        open("usabilityImprovements" to false, "taskPermission" to false)
        assertEquals(R.id.taskSortAndFilterScreenTabbedView, dest)
        assertFalse(v<View>(R.id.switchAssignedByMe).isShown || v<View>(R.id.txtAssignedByMe).isShown)
        pickNameThenGoBack()
        // In this variant, going back records no cancel event.
        assertTrue(tracked("[TS] Click on Task Sorting").none { it.first == "[TS] Cancel Task Sorting" })
    }
}
