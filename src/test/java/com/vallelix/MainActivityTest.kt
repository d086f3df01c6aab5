/*
 * Checks that MainActivity starts on network n1 with a four-item bottom navigation whose current
 * destination is the timeline, and that choosing the tasks item moves the NavController there and
 * changes the action bar title. Every check reads the live activity after the main looper has run
 * its pending work.
 */
package com.vallelix

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallelix.ui.activities.MainActivity
import com.vallelix.util.SharedStorageUtils
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : StubTest() {
    @Test
    fun opensOnTimelineWithBottomNavigation() {
        // The use block closes the controller when it ends, so the activity is torn down even when
        // an assertion fails.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Running the pending main-looper work first lets the views and fragments read below
            // exist.
            shadowOf(Looper.getMainLooper()).idle()

            // The sign-in stand-in stored the signed-in user's network at start.
            assertEquals("n1", SharedStorageUtils(activity).networkEid)
            val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
            // The titles are compared in menu order, so reordering or adding an item fails this
            // check.
            assertEquals(
                listOf("Timeline", "Tasks", "People", "Journeys"),
                (0 until bottomNavigation.menu.size()).map { bottomNavigation.menu.getItem(it).title.toString() }
            )
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            assertEquals(R.id.timelineScreen, navHost.navController.currentDestination!!.id)
            assertEquals("TimelineFragment", navHost.childFragmentManager.primaryNavigationFragment!!.javaClass.simpleName)
            assertEquals("Timeline", activity.supportActionBar!!.title.toString())

            // The tasks screen sends its title through the bridge.
            bottomNavigation.selectedItemId = R.id.tasksScreen
            // Without this idle the navigation started by the selection has not run, and the
            // destination would still be the timeline.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.tasksScreen, navHost.navController.currentDestination!!.id)
            // The expected title comes from the TASKS_TITLE resource rather than a literal.
            assertEquals(activity.getString(R.string.TASKS_TITLE), activity.supportActionBar!!.title.toString())
        }
    }
}
