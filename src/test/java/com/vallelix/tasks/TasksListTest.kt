/*
 * Drives the tasks screen end to end under Robolectric against the in-memory backend stub, and
 * reads the UI only through what is shown. TasksUi holds the shared helpers: open() puts feature
 * toggles into the stub store, starts MainActivity, switches to the tasks tab and waits for the
 * list headers. After that, row, rowMenu, popup and tab act on visible views, and requests checks
 * the stub's request log. Tests change the stub's task array or toggles before open(), because the
 * app reads them while it starts. closeApp ends the activity after each test.
 */
package com.vallelix.tasks

import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallelix.StubTest
import com.vallelix.controller.adapter.DelegatableAdapter
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.fragments.tasks.TasksFragment
import com.vallelix.ui.fragments.tasks.TasksListFragment
import com.vallelix.ui.models.TaskUiModel.TaskItemUiModel
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.usecase.kvi.AnalyticsWrapper
import com.vallelix.viewmodel.tasks.TasksResult
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

abstract class TasksUi : StubTest() {
    lateinit var ctl: ActivityController<MainActivity>
    val act: MainActivity get() = ctl.get()
    val host get() = act.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val nav get() = host.navController
    /**
     * single() fails the test if the nav host holds no TasksFragment or more than one, so this
     * works only while the tasks tab is showing.
     */
    val tasksFragment get() = host.childFragmentManager.fragments.filterIsInstance<TasksFragment>().single()
    /**
     * Live JSON array in the stub store: adding or removing entries changes what the stub serves
     * on the next request.
     */
    val tasks get() = BackendStub.list("tasks", "tasks")
    fun toggle(k: String, v: Boolean) = BackendStub.store.getAsJsonObject("app").getAsJsonObject("toggles").addProperty(k, v)
    /**
     * Matches by substring, so a part such as "DELETE" or "page=1" picks every logged request that
     * contains it.
     */
    fun requests(part: String) = BackendStub.log.filter { part in it }
    /**
     * Runs the tasks queued on the main looper; posted UI work does not happen until this or a
     * waitUntil runs.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Destroys the app: its new-tasks poller would otherwise show snackbars (one SnackbarManager) in later tests. */
    @After
    fun closeApp() { if (::ctl.isInitialized) ctl.close() }

    fun open(vararg toggles: Pair<String, Boolean>) {
        // Toggles must be in the store before the activity is built, because the app fetches them
        // while it starts.
        toggles.forEach { (k, v) -> toggle(k, v) }
        ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        act.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tasksScreen
        // Waits on the header prefix rather than on a count, since the count depends on how each
        // test seeded the store.
        waitUntil("lists") { texts().any { it.startsWith("My tasks (") } }
    }

    /**
     * Depth-first walk that skips any subtree not shown and drops blank texts, so hidden pages add
     * nothing.
     */
    fun texts(v: View = act.window.decorView): List<String> = if (!v.isShown) emptyList() else
        (if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    /**
     * Returns the first shown TextView whose whole text equals text, in depth-first order, or
     * null; partial matches do not count.
     */
    fun find(text: String, v: View = act.window.decorView): View? = if (!v.isShown) null else
        if (v is TextView && v.text.toString() == text) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(text, g.getChildAt(it)) } }

    fun tap(text: String) = find(text)!!.performClick().also { idle() }
    /**
     * Assumes the title TextView sits exactly two levels below the row's root view; a layout
     * change there breaks every row lookup.
     */
    fun row(title: String) = find(title)!!.parent.parent as View
    fun rowMenu(title: String, item: String) {
        row(title).findViewById<View>(R.id.menuButton).performClick()
        popup(item)
    }
    fun popup(item: String) {
        idle()
        // The popup content is either the ListView itself or a wrapper whose first child is the
        // ListView, and both shapes are handled.
        val lv = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // single() fails if the title is missing from the menu or appears twice.
        val i = (0 until lv.adapter.count).single { (lv.adapter.getItem(it) as MenuItem).title == item }
        lv.performItemClick(null, i, 0)
        idle()
    }
    /**
     * Waits until every given name is among the events the stub recorded; other events may be
     * there too.
     */
    fun events(analytics: AnalyticsWrapper, vararg names: String) {
        analytics.sendEvents()
        waitUntil("events") { BackendStub.list("analytics", "track").map { it.asJsonObject["event"].asString }.containsAll(names.toList()) }
    }
    /**
     * In these tests page 0 is the my-tasks list and page 1 the other list.
     */
    fun tab(i: Int) { tasksFragment.view!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = i; idle() }
}

/**
 * A tall screen keeps all seeded rows and the feedback entry laid out, so they count as shown.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "h900dp")
class TasksListTest : TasksUi() {
    @Test
    fun showsBothListsWithCountsAndLabels() {
        BackendStub.store.getAsJsonObject("tasks").addProperty("feedbackUrl", "https://example.com/feedback")
        open()
        // The list minus the set leaves only expected texts that are not on screen, so an empty
        // result means all of them are visible; order and extra texts are not checked.
        assertEquals(listOf<String>(), listOf("My tasks (3)", "Other tasks (2)", "Tell us what you think of tasks", "Call back the customers", "Created by me", "1 of 2 completed", "Created by Chloe Bakker", "Attachments") - texts().toSet())
        assertEquals(act.getString(R.string.TASKS_TITLE), act.supportActionBar!!.title)
        tab(1)
        assertEquals(setOf<String>(), setOf("Shared with Sales", "Shared", "Assigned to Bram Jansen") - texts().toSet())
    }

    @Test
    fun ticksDoneAndShowsCompleted() {
        open()
        row("Book the meeting room").findViewById<View>(R.id.checkBox).performClick()
        // Ticking removes the row from the open list, and the header count drops from 3 to 2.
        waitUntil("hidden") { find("Book the meeting room") == null && "My tasks (2)" in texts() }
        // Exactly one status update is sent, for task7.
        assertEquals(listOf("PUT /api/v1/networks/n1/tasks/task7/status"), requests("/status"))
        tap("Show completed tasks")
        waitUntil("shown") { find("Book the meeting room") != null }
        // Showing completed tasks makes a new request with completed=true and changes the button's
        // label.
        assertTrue(requests("completed=true").isNotEmpty() && "Hide completed tasks" in texts())
        assertTrue(row("Book the meeting room").findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked)
    }

    @Test
    fun deletesMineAndOthersUntilEmpty() {
        open()
        rowMenu("Call back the customers", "Delete")
        waitUntil("mine gone") { find("Call back the customers") == null && "My tasks (2)" in texts() }
        tab(1)
        rowMenu("Plan the release", "Delete")
        rowMenu("Review the contract", "Delete")
        waitUntil("empty") { "Other tasks (0)" in texts() && "No tasks here" in texts() }
        // One DELETE for each removed task, and the stub store is left with 4 entries, so removals
        // reach the store and not only the UI.
        assertEquals(3, requests("DELETE").size)
        assertEquals(4, tasks.size())
    }

    @Test
    fun loadsNextPagesAndKeepsLoadingFlags() {
        // 22 copies of tasks[6] with new eids and titles; they land in the my list, so its header
        // reads 3 + 22 = 25.
        repeat(22) { tasks.add(tasks[6].asJsonObject.deepCopy().apply { addProperty("eid", "x$it"); addProperty("title", "Extra $it") }) }
        open()
        waitUntil { "My tasks (25)" in texts() }
        val rv = tasksFragment.childFragmentManager.fragments.filterIsInstance<TasksListFragment>().first().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling near the end of the first page loads page 1, after which the adapter holds all
        // 25 rows.
        rv.scrollToPosition(19); idle()
        waitUntil("page 1") { rv.adapter!!.itemCount == 25 }
        rv.scrollToPosition(24); idle()
        // With the last row shown there is still one page=1 request and no page=2 request, so
        // paging stops once all 25 are loaded.
        assertEquals(1, requests("list=my&page=1").size)
        assertTrue(requests("list=my&page=2").isEmpty())
        val vm = tasksFragment.viewModel
        // The reducer is called directly: LoadingStarted(true) marks the state as refreshing.
        val s1 = vm.stateReducer()(vm.getDefaultState(), TasksResult.MyTasks.LoadingStarted(true))
        assertTrue(s1.myTasksState.isRefreshing)
        val s2 = vm.stateReducer()(s1, TasksResult.MyTasks.LoadingFinished(true))
        assertFalse(s2.myTasksState.isLoading || s2.myTasksState.isRefreshing)
        // After a finished refresh, resetScrollPosition yields Unit for that state.
        assertEquals(Unit, s2.myTasksState.resetScrollPosition.get(s2))
    }

    @Test
    fun deletingFromFullFirstPageStillLoadsEveryTaskOnce() {
        // 20 copies of tasks[2] bring the my list to 23, and deleting one leaves 22, which shifts
        // where the following page starts.
        repeat(20) { tasks.add(tasks[2].asJsonObject.deepCopy().apply { addProperty("eid", "x$it"); addProperty("title", "Extra $it") }) }
        open()
        rowMenu("Extra 19", "Delete")
        waitUntil("deleted") { "My tasks (22)" in texts() }
        val rv = tasksFragment.childFragmentManager.fragments.filterIsInstance<TasksListFragment>().first().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val titles = { (rv.adapter as DelegatableAdapter).items.map { (it as TaskItemUiModel).title } }
        // Scrolls to the current last item on each poll, so pages keep loading until at least 22
        // rows are present.
        waitUntil("end") { rv.scrollToPosition(rv.adapter!!.itemCount - 1); titles().size >= 22 }
        // Expected order: the 19 remaining copies from Extra 18 down to Extra 0, then the three
        // seeded tasks; an exact match of 22 titles means no row was fetched twice and none was
        // skipped.
        assertEquals((0..18).map { "Extra ${18 - it}" } + listOf("Book the meeting room", "Call back the customers", "Prepare quarterly report"), titles())
    }

    @Test
    fun noticesNewTasksAndReloadsOnView() {
        // A short poll interval lets the change be noticed within the test; finally restores 5000
        // ms because the field is shared with later tests.
        ListenForTaskUpdatesUseCase.pollIntervalMs = 50
        try {
            open()
            tasks.add(tasks[6].asJsonObject.deepCopy().apply { addProperty("eid", "n1"); addProperty("title", "Fresh task") })
            // The stub's tasks version is raised to 2 together with the new task, and the notice
            // then appears without any user action.
            BackendStub.store.getAsJsonObject("tasks").addProperty("version", 2)
            waitUntil("notice") { "There are new tasks" in texts() }
            tap("View")
            waitUntil("reloaded") { find("Fresh task") != null }
            // Leaving and coming back through navigation must not bring the notice back once it
            // was acted on.
            nav.navigate(R.id.peopleScreen); idle()
            nav.popBackStack(); idle()
            assertFalse("There are new tasks" in texts())
        } finally {
            ListenForTaskUpdatesUseCase.pollIntervalMs = 5_000L
        }
    }

    @Test
    fun badgeCountsFiltersAndClickIsLogged() {
        // Saved sort and filter settings keyed by network n1 are written with commit, so they
        // exist before the app starts; with assignedByMe on and two tags, the badge reads 3.
        RuntimeEnvironment.getApplication().getSharedPreferences("task_sort_and_filter", 0).edit()
            .putString("n1", """{"sortBy":"CREATION_DATE","order":"DESCENDING","filters":{"showAssignedByMe":true,"tagEidList":["t1","t2"]}}""").commit()
        open()
        val badge = act.findViewById<TextView>(R.id.txtBadgeCount)
        assertEquals("3", badge.text.toString())
        val analytics = tasksFragment.analyticsWrapper
        (badge.parent as View).performClick(); idle()
        // Clicking the badge's parent item opened the sort and filter screen, and the click is
        // logged as an analytics event.
        assertEquals(R.id.taskSortAndFilterScreen, nav.currentDestination!!.id)
        events(analytics, "[TS] Click on Task Sorting")
    }
}
