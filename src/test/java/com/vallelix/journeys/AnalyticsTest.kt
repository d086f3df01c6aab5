/*
 * Robolectric tests that drive the main activity's tasks tab and then inspect what the backend
 * stub recorded under analytics/track, to see which tracked events and properties arrive under
 * different tracking settings. Each test calls switchTasksTabs, which creates the activity, moves
 * to the tasks destination, switches the tab strip to tab 1 and back to tab 0 with an optional
 * hook in between, and then pauses, stops, idles and destroys the activity. Assertions poll the
 * recorded events through waitUntil. Any tracking settings are changed in BackendStub's store
 * before switchTasksTabs runs, so the app reads them when it starts.
 */
package com.vallelix.journeys

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import com.vallelix.StubTest
import com.vallelix.VallelixApplication
import com.vallelix.stubs.BackendStub
import com.vallelix.ui.activities.MainActivity
import com.vallelix.ui.fragments.tasks.TasksFragment
import com.vallelix.usecase.kvi.TrackingModel
import nl.vallelix.ihg.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : StubTest() {
    /**
     * The read happens inside a lock on the BackendStub object, the same monitor other tests hold
     * with synchronized(BackendStub), so it cannot run while one of those blocks is active; each
     * entry is turned into a JsonObject.
     */
    private fun records() = synchronized(BackendStub) { BackendStub.list("analytics", "track").map { it.asJsonObject } }
    /**
     * As a getter, this reads the records again on every access, so the conditions passed to
     * waitUntil see events that arrive later; only events whose name begins with "[TM]" are kept.
     */
    private val tracked get() = records().filter { it["event"].asString.startsWith("[TM]") }

    /** Opens the tasks tab, switches its tabs ([between] runs after the first switch), then leaves the app so Mixpanel flushes. */
    private fun switchTasksTabs(between: (TasksFragment) -> Unit = {}) {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        a.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tasksScreen
        // Idling the main looper lets the bottom-navigation change take effect before the fragment
        // lookup below; without it the cast to TasksFragment can fail.
        shadowOf(Looper.getMainLooper()).idle()
        // The tasks screen is taken as the nav host's primary navigation fragment, which gives the
        // hook direct access to its analyticsWrapper.
        val tasks = (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment as TasksFragment
        val tabs = a.findViewById<TabLayout>(R.id.tabLayout)
        // Selecting tab 1 and later tab 0 makes two switches; the tests expect two tracked events
        // from this sequence, and the second is checked as "[TM] My tasks".
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        between(tasks)
        tabs.getTabAt(0)!!.select()
        // Pause and stop come before the one-second idle so the app's work on leaving gets clock
        // time to run; the activity is destroyed only after that.
        c.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        c.destroy()
    }

    @Test
    fun optedInEventArrivesWithSuperProperties() {
        switchTasksTabs()
        // Waits for exactly two tracked events, then reads the properties of the second one, which
        // is sent after the first tab switch.
        waitUntil("events") { tracked.size == 2 }
        val p = tracked[1]["properties"].asJsonObject
        assertEquals("[TM] My tasks", tracked[1]["event"].asString)
        assertEquals(listOf("u1", "Vallelix Demo", "sampleapp", "8.10.24 (440)", "Android", "1.22.0"),
            listOf("distinct_id", "Network", "White label app name", "App version", "Platform", "API version").map { p[it].asString })
        // Read as "no entry lacks both", this requires every logged request to contain either
        // /api/v1/ or /mixpanel/.
        assertTrue(BackendStub.log.none { !it.contains("/api/v1/") && !it.contains("/mixpanel/") })
    }

    @Test
    fun nothingArrivesWhenTrackingOff() {
        // Turns tracking off in the stub store, and the line below fetches the signed-in user
        // again so the app has the new setting before any tab is switched.
        BackendStub.store.getAsJsonObject("analytics").getAsJsonObject("tracking").addProperty("isTrackingEnabled", false)
        (RuntimeEnvironment.getApplication() as VallelixApplication).fetchSignedInUserUseCase.execute()
        switchTasksTabs()
        // Nothing positive can be waited for here, so the test sleeps to give background sends
        // time and then drains the main looper before checking.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // Only Mixpanel's own "Integration" ping (its token, sent when the app started with tracking on) may land after the reset
        val token = RuntimeEnvironment.getApplication().getString(R.string.mixpanel_token)
        // Checks all records, not only the "[TM]" ones, so any event sent with the app's
        // mixpanel_token fails the test.
        assertTrue(records().none { it["properties"].asJsonObject["token"].asString == token })
    }

    @Test
    fun clearAllResetsIdentityAndSuperProperties() {
        // clearAll runs between the two tab switches, so the first tracked event comes from before
        // the reset and the second from after it.
        switchTasksTabs { it.analyticsWrapper.clearAll() }
        waitUntil("events") { tracked.size == 2 }
        // Destructuring takes the first two entries; the wait above makes sure there are exactly
        // two.
        val (before, after) = tracked.map { it["properties"].asJsonObject }
        assertEquals("u1", before["distinct_id"].asString)
        assertNotEquals("u1", after["distinct_id"].asString)
        assertTrue(before.has("Network") && !after.has("Network") && !after.has("Platform"))
    }

    @Test
    fun optOutThenOptInAsNewUser() {
        switchTasksTabs {
            // The two init calls differ in the second flag, the user id and the property map, and
            // both run between the tab switches.
            it.analyticsWrapper.init(TrackingModel.MixPanel(true, false, "u1", null))
            it.analyticsWrapper.init(TrackingModel.MixPanel(true, true, "u2", mapOf("Platform" to "x", "Team" to "B")))
        }
        // single() below requires that exactly one tracked event exists once the list is no longer
        // empty.
        waitUntil("event") { tracked.isNotEmpty() }
        val p = tracked.single()["properties"].asJsonObject
        // The map passed "Platform" as "x", but the event carries "Android"; "Team" from the map
        // comes through as "B", and the id is u2.
        assertEquals(listOf("u2", "B", "Android"), listOf("distinct_id", "Team", "Platform").map { p[it].asString })
    }
}
