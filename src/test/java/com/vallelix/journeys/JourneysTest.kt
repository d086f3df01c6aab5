/*
 * Robolectric tests for the journeys screens: the paged overview list and its status filter, the
 * journey center, the timeline banner, and the detail screen's step list and page pager. The
 * top-level helpers texts, start and mainAt are also used by PeopleTest in this package. Each test
 * first changes the data in BackendStub's store, for example by adding or removing journeys or
 * flipping a toggle, then starts an activity and waits for views or the stub's request log.
 * Activities that the app starts for a result are launched by hand, and their result is fed back
 * with receiveResult.
 */
package com.vallelix.journeys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.vallelix.StubTest
import com.vallelix.feature.journeys.center.JourneyCenterActivity
import com.vallelix.feature.journeys.detail.JourneyDetailActivity
import com.vallelix.feature.journeys.detail.JourneyDetailState
import com.vallelix.feature.journeys.detail.JourneyDetailViewModel
import com.vallelix.feature.journeys.list.JourneyCardAdapterDelegate
import com.vallelix.feature.journeys.list.JourneyListState
import com.vallelix.feature.journeys.list.JourneyListViewModel
import com.vallelix.feature.journeys.overview.filter.JourneyFilterActivity
import com.vallelix.feature.journeys.page.JourneyPagerFragment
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
import org.robolectric.shadows.ShadowToast

/**
 * Collects the text of visible, non-blank TextViews depth-first in child order; a hidden view
 * drops its whole subtree, because isShown is false for every descendant. For example, a layout
 * holding a shown TextView "A" and a gone TextView "B" gives ["A"]. Order matters because some
 * tests compare whole lists.
 */
fun texts(v: View): List<String> = when {
    !v.isShown -> emptyList()
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    v is TextView && v.text.isNotBlank() -> listOf(v.text.toString())
    else -> emptyList()
}

/**
 * setup() takes the activity through create, start and resume. The controller is dropped here, so
 * tests that need recreate or saveInstanceState build the activity themselves.
 */
fun <T : Activity> Class<T>.start(intent: Intent? = null): T = Robolectric.buildActivity(this, intent).setup().get()

/**
 * Setting selectedItemId switches the bottom tab. The looper is not idled here, so callers wait
 * with waitUntil before reading any view.
 */
fun mainAt(tab: Int): MainActivity = MainActivity::class.java.start().also {
    it.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = tab
}

@RunWith(RobolectricTestRunner::class)
class JourneysTest : StubTest() {
    /**
     * Re-read on every access; changes to this list change what the stub serves on the app's later
     * journey requests.
     */
    private val journeys get() = BackendStub.list("journeys", "journeys")
    /**
     * This is a substring match over every visible text in the window, so "New" also matches any
     * longer text that contains it.
     */
    private fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }
    private fun Activity.list() = findViewById<RecyclerView>(R.id.listJourneys)
    /**
     * Idles the main looper after the click so posted work such as navigation or state updates has
     * run before the next assertion.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /** Ten cards shown and their fetch finished: only then does a scroll to the end ask for the next page. */
    private fun MainActivity.firstPageLoaded() {
        waitUntil("cards") { list()?.adapter?.itemCount == 10 }
        var state: JourneyListState? = null
        // The activity is the lifecycle owner here, so the observer lives as long as the activity
        // and records every state it sees.
        ViewModelProvider(this)[JourneyListViewModel::class.java].observeUiState(this) { state = it }
        waitUntil("page loaded") { state?.isLoading == false }
    }
    private fun addJourneys(n: Int) = repeat(n) {
        // Each extra journey is a deep copy of journeys[1] with the eid x0, x1, … and the title
        // "Extra 0", "Extra 1", …, so edits to a copy never reach the original. With the two
        // stored journeys, addJourneys(10) gives 12: ten on the first page and two on the second.
        journeys.add(journeys[1].deepCopy().asJsonObject.apply { addProperty("eid", "x$it"); addProperty("title", "Extra $it") })
    }
    /**
     * The detail screen takes the journey to show from the "journeyEid" extra; the helper returns
     * only once the step list has at least one row.
     */
    private fun openJourney(eid: String): FragmentActivity = JourneyDetailActivity::class.java.start(Intent().putExtra("journeyEid", eid))
        .also { a -> waitUntil("steps") { a.findViewById<RecyclerView>(R.id.listJourneySteps).adapter!!.itemCount > 0 } }

    @Test
    fun overviewShowsCardsAndLoadsNextPage() {
        addJourneys(10)
        val a = mainAt(R.id.journeyOverviewScreen)
        a.firstPageLoaded()
        val label = a.findViewById<TextView>(R.id.filterView).text as android.text.Spanned
        assertEquals("Showing: To complete", label.toString())
        // "Showing: " is nine characters long, so a single StyleSpan that starts at index 9 styles
        // only the filter name.
        assertEquals(9, label.getSpanStart(label.getSpans(0, label.length, android.text.style.StyleSpan::class.java).single()))
        assertTrue(a.shows("Welcome to Vallelix") && a.shows("New") && a.shows("Assigned on Mar 5, 2024") && a.shows("Continue"))
        // Scrolling to the tenth card, the last one loaded, should request the next page; 12 items
        // means both extra cards arrived.
        a.list().scrollToPosition(9)
        waitUntil("second page") { a.list().adapter!!.itemCount == 12 }
        // %2C is the URL-encoded comma, so the page request carries offset=10 and both statuses of
        // the default filter.
        assertTrue(BackendStub.log.any { "offset=10" in it && "status=new%2Cstarted" in it })
    }

    @Test
    fun filterByStatusReloadsFromFirstPage() {
        val a = mainAt(R.id.journeyOverviewScreen)
        waitUntil("cards") { a.list()?.adapter?.itemCount == 2 }
        a.click(R.id.filterView)
        // The filter tap starts JourneyFilterActivity for a result; the test launches it with that
        // same intent, because Robolectric only records started activities.
        val request = shadowOf(a).nextStartedActivityForResult
        val filter = JourneyFilterActivity::class.java.start(request.intent)
        assertTrue(filter.findViewById<android.widget.RadioButton>(R.id.radioToComplete).isChecked)
        filter.findViewById<View>(R.id.radioCompleted).performClick()
        shadowOf(filter).clickMenuItem(R.id.actionDone)
        // Feeds the filter screen's result code and intent back to the overview, as a real return
        // from that screen would.
        shadowOf(a).receiveResult(request.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitUntil("completed") { a.list().adapter!!.itemCount == 1 && a.shows("Security training") }
        assertTrue(a.shows("Showing: Completed") && a.shows("Completed on Feb 3, 2024") && !a.shows("Continue"))
        // A second launch that is left through Up must give RESULT_CANCELED, and delivering that
        // cancel must keep the Completed filter and its one card.
        val up = JourneyFilterActivity::class.java.start(request.intent)
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(up).resultCode)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.shows("Showing: Completed") && a.list().adapter!!.itemCount == 1)
    }

    @Test
    fun journeyCenterShowsUserOverJourneysToComplete() {
        // The controller is kept so that recreate() can rebuild the activity later in this test.
        val c = Robolectric.buildActivity(JourneyCenterActivity::class.java).setup()
        waitUntil("journeys") { c.get().list()?.adapter?.itemCount == 2 }
        assertTrue(c.get().shows("Hi Anna de Vries!") && c.get().shows("Your first week") && !c.get().shows("Security training"))
        // After recreation the list must show the same two items; the one-second idle lets delayed
        // work run before the content is checked again.
        val a = c.recreate().get()
        waitUntil("recreated") { a.list()?.adapter?.itemCount == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(a.shows("Your first week") && !a.shows("Security training"))
    }

    @Test
    fun bannerOnTimelineOpensJourneyCenter() {
        val a = mainAt(R.id.timelineScreen)
        waitUntil("banner") { a.shows("You have journeys to complete") }
        // The banner is the first child of its container; clicking it must start
        // JourneyCenterActivity, which is read back from the recorded intent.
        a.findViewById<ViewGroup>(R.id.journeyBannerContainer).getChildAt(0).performClick()
        assertEquals(JourneyCenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun bannerHiddenWhenToggleOff() {
        // With the employeeJourney toggle off before launch, the test waits for the toggles
        // request and then checks that no banner shows and that no journeys request was made at
        // all.
        BackendStub.store.getAsJsonObject("app").getAsJsonObject("toggles").addProperty("employeeJourney", false)
        val off = mainAt(R.id.timelineScreen)
        waitUntil("timeline") { BackendStub.log.any { it.endsWith("/toggles") } }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(off.shows("You have journeys to complete") || BackendStub.log.any { "/journeys" in it })
    }

    @Test
    fun bannerHiddenWithNothingToComplete() {
        // Keeps only journeys whose progressStatus is "completed"; the timeline still asks for
        // journeys but must not show the banner.
        journeys.removeAll { it.asJsonObject.getAsJsonObject("meta").getAsJsonObject("progress")["progressStatus"].asString != "completed" }
        val none = mainAt(R.id.timelineScreen)
        waitUntil("journeys asked") { BackendStub.log.any { "/journeys" in it } }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(none.shows("You have journeys to complete"))
    }

    @Test
    fun cardOpensJourneyStepsAndCloseFinishes() {
        (journeys[1] as JsonObject).getAsJsonArray("steps")[1].asJsonObject.addProperty("status", "started")
        val a = mainAt(R.id.journeyOverviewScreen)
        waitUntil("cards") { a.list()?.adapter?.itemCount == 2 }
        // The Continue button on the card at position 1 must start the detail screen for j2; the
        // test then opens that screen itself.
        a.list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.buttonContinue).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals("j2", started.getStringExtra("journeyEid"))
        val d = openJourney("j2")
        assertEquals("Your first week", d.findViewById<Toolbar>(R.id.toolbar).title)
        // The whole list of visible texts is compared in order, so any text that is added, hidden
        // or moved fails this check.
        assertEquals(listOf("Close", "Your first week", "Set up your laptop", "Read", "Lunch with your buddy", "2 min read", "Safety basics", "2 min read",
            "You reached the end of this journey"), texts(d.window.decorView))
        // performIdentifierAction returns true when the close item was handled, and the activity
        // must then be finishing.
        assertTrue(d.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionClose, 0))
        assertTrue(d.isFinishing)
    }

    @Test
    fun stepsOpenPagerAndMarkAsDone() {
        val d = openJourney("j1")
        // Tapping the first step opens the pager on its first page, which is fetched from
        // /pages/p1.
        d.findViewById<RecyclerView>(R.id.listJourneySteps).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil("page") { d.shows("Say hello to the people you will work with.") }
        assertTrue(BackendStub.log.any { it.endsWith("/pages/p1") })
        assertEquals("Meet the team", d.findViewById<Toolbar>(R.id.toolbar).title)
        // On the first page Previous is disabled and Next is enabled.
        assertTrue(!d.findViewById<View>(R.id.buttonPrevious).isEnabled && d.findViewById<View>(R.id.buttonNext).isEnabled)
        assertTrue(d.shows("Mark this page as read") && d.findViewById<View>(R.id.buttonMarkDone).isEnabled)
        d.click(R.id.buttonMarkDone)
        // Once marked, the button is disabled and the prompt is hidden.
        assertFalse(d.findViewById<View>(R.id.buttonMarkDone).isEnabled || d.shows("Mark this page as read"))
        d.click(R.id.buttonNext)
        waitUntil("next page") { d.shows("We care, we share, we deliver.") }
        assertEquals("Our values", d.findViewById<Toolbar>(R.id.toolbar).title)
        // The second page is the last one, so Next is disabled; it is still unread, so Mark done
        // is enabled.
        assertFalse(d.findViewById<View>(R.id.buttonNext).isEnabled)
        assertTrue(d.findViewById<View>(R.id.buttonMarkDone).isEnabled)
        d.click(R.id.buttonPrevious)
        // Back on the first page, Mark done stays disabled because that page was already marked.
        assertFalse(d.findViewById<View>(R.id.buttonMarkDone).isEnabled)
    }

    @Test
    fun pagerStaysOnTheViewedPageWhenTheStepsArriveAgain() {
        val d = openJourney("j1")
        val title = { d.findViewById<Toolbar>(R.id.toolbar).title }
        var state: JourneyDetailState? = null
        // The pager is opened, its loading state is observed and Next is tapped all inside this
        // block on the BackendStub monitor. The end of loading is awaited only after the block, so
        // the steps arrive once the user has already moved to the second page.
        synchronized(BackendStub) {
            d.findViewById<RecyclerView>(R.id.listJourneySteps).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitUntil("pager") { title() == "Meet the team" }
            // The pager is a child fragment of one of the activity's fragments; single() requires
            // exactly one.
            val pager = d.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<JourneyPagerFragment>().single()
            ViewModelProvider(pager)[JourneyDetailViewModel::class.java].observeUiState(pager) { state = it }
            waitUntil("fetching") { state?.isLoading == true }
            d.click(R.id.buttonNext)
            assertEquals("Our values", title())
        }
        waitUntil("fetched") { state?.isLoading == false }
        assertTrue(title() == "Our values" && !d.findViewById<View>(R.id.buttonNext).isEnabled)
    }

    @Test
    fun failedPageShowsErrorAndScrollingRetries() {
        addJourneys(10)
        val a = mainAt(R.id.journeyOverviewScreen)
        a.firstPageLoaded()
        // Adds an entry that has only networkEid after the twelve cards, so it falls on the second
        // page; the test expects the server error toast when that page loads.
        journeys.add(JsonObject().apply { addProperty("networkEid", "n1") })
        a.list().scrollToPosition(9)
        waitUntil("error") { ShadowToast.getTextOfLatestToast() == a.getString(R.string.framework_error_server) }
        // Removes the bad entry; scrolling away and back to the end must request the page again
        // and then show all 12 cards.
        journeys.remove(journeys.size() - 1)
        a.list().scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        a.list().scrollToPosition(9)
        waitUntil("retried page") { a.list().adapter!!.itemCount == 12 }
    }

    @Test
    fun pagingAndProgressRules() {
        // 2 + 8 gives exactly ten journeys, so the first page is full and the request for
        // offset=10 returns nothing.
        addJourneys(8)
        val a = mainAt(R.id.journeyOverviewScreen)
        a.firstPageLoaded()
        a.list().scrollToPosition(9)
        waitUntil("empty page") { BackendStub.log.any { "offset=10" in it } }
        // Removing a journey under the stub's lock leaves nine for the reload.
        synchronized(BackendStub) { journeys.remove(0) }
        a.list().scrollToPosition(0)
        a.click(R.id.filterView)
        val request = shadowOf(a).nextStartedActivityForResult
        // Returning the unchanged filter with RESULT_OK reloads the list from the first page,
        // which now holds nine cards.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("journey_filter", request.intent.getSerializableExtra("journey_filter")))
        waitUntil("refetch") { a.list().adapter!!.itemCount == 9 }
        a.list().scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolling to the last of the nine reloaded cards must not produce a second offset=10
        // request.
        assertEquals(1, BackendStub.log.count { "offset=10" in it })
        // The progress-image method is called through reflection with a Float argument.
        val image = JourneyCardAdapterDelegate::class.java.getDeclaredMethod("getProgressImage", Float::class.java).apply { isAccessible = true }
        val d = JourneyCardAdapterDelegate {}
        // The five fractions map in order to images 0 to 4; 0.25f gives image 1, while 13/51f,
        // about 0.255, already gives image 2.
        assertEquals(listOf(R.drawable.img_journey_progress_0, R.drawable.img_journey_progress_1, R.drawable.img_journey_progress_2,
            R.drawable.img_journey_progress_3, R.drawable.img_journey_progress_4),
            listOf(0f, 0.25f, 13 / 51f, 0.6f, 0.8f).map { image.invoke(d, it) })
    }
}
