/*
 * Robolectric tests for the people tab: the unfiltered list of four users, the group filter chosen
 * in SelectGroupsActivity, restoring that filter after the activity is saved and rebuilt, Up, and
 * the enterprise-only filter bar. The pick extension is the shared path. It taps the filter text,
 * launches the requested group picker by hand, taps a row, and hands the picker's result back to
 * MainActivity. people() and label() compare the full visible text of the list and of the filter
 * bar, so each check also fails on extra or reordered names.
 */
package com.vallelix.journeys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallelix.StubTest
import com.vallelix.feature.people.filterslist.SelectGroupsActivity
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

@RunWith(RobolectricTestRunner::class)
class PeopleTest : StubTest() {
    /**
     * The exact names, in order, that the unfiltered list must show.
     */
    private val all = listOf("Anna de Vries", "Bram Jansen", "Chloe Bakker", "Daan Visser")
    private fun MainActivity.people() = texts(findViewById(R.id.fragmentContainer))
    private fun MainActivity.label() = texts(findViewById(R.id.containerFilters))
    private fun openPeople() = mainAt(R.id.peopleScreen).also { a -> waitUntil("people") { a.people() == all } }

    /** Taps the filter, picks row [row] of the group screen and hands its result back. */
    private fun MainActivity.pick(row: Int, groups: List<String>? = null, before: () -> Unit = {}) {
        findViewById<View>(R.id.textFilter).performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(SelectGroupsActivity::class.java.name, request.intent.component!!.className)
        val s = SelectGroupsActivity::class.java.start(request.intent)
        // The group list is taken as the first child of the content view and cast to RecyclerView.
        val list = s.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // The group screen has three rows: "All people", then Marketing and Engineering, each
        // shown with its description.
        waitUntil("groups") { list.adapter?.itemCount == 3 }
        if (groups != null) assertEquals(groups, texts(list))
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // before runs after the row tap but before the result reaches MainActivity, so store
        // changes made in it affect what the host loads next.
        before()
        shadowOf(this).receiveResult(request.intent, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun peopleTabListsNetworkUsersUnderAllPeople() {
        val a = openPeople()
        assertEquals(listOf("All people"), a.label())
    }

    @Test
    fun groupFilterShowsMembersAndAllPeopleRestores() {
        val a = openPeople()
        // Row 1 is Marketing, whose members are Anna de Vries and Chloe Bakker.
        a.pick(1, listOf("All people", "Marketing", "Campaigns and brand", "Engineering", "Builds the product"))
        waitUntil("members") { a.people() == listOf("Anna de Vries", "Chloe Bakker") && a.label() == listOf("Marketing") }
        a.pick(0)
        waitUntil("all") { a.people() == all }
        assertEquals(listOf("All people"), a.label())
        a.pick(0)
        waitUntil("all again") { a.people() == all }
        // After "All people" is picked twice, the list container still holds one child, so
        // repeated picks do not stack extra views.
        assertEquals(1, a.findViewById<android.view.ViewGroup>(R.id.fragmentContainer).childCount)
    }

    @Test
    fun restoredScreenKeepsTheChosenGroup() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        c.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.peopleScreen
        waitUntil("people") { c.get().people() == all }
        c.get().pick(1)
        waitUntil("members") { c.get().label() == listOf("Marketing") }
        // The state bundle is saved between stop and destroy, and the new activity set up from it
        // must show Marketing and its members without a new pick.
        val saved = Bundle().also { c.pause().stop().saveInstanceState(it).destroy() }
        val b = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        waitUntil("restored") { b.people() == listOf("Anna de Vries", "Chloe Bakker") && b.label() == listOf("Marketing") }
    }

    @Test
    fun upFinishesHost() {
        val a = openPeople()
        // clickMenuItem returns true when the home item was handled, and the host must then be
        // finishing.
        assertTrue(shadowOf(a).clickMenuItem(android.R.id.home))
        assertTrue(a.isFinishing)
    }

    @Test
    fun filterBarOnlyForEnterpriseAndGroupErrorsShown() {
        // With a free subscription the filter bar is not shown; switching to enterprise before the
        // second launch brings the bar back.
        BackendStub.store.getAsJsonObject("app").getAsJsonObject("network").addProperty("subscriptionType", "free")
        val a = openPeople()
        assertFalse(a.findViewById<View>(R.id.containerFilters).isShown)
        BackendStub.store.getAsJsonObject("app").getAsJsonObject("network").addProperty("subscriptionType", "enterprise")
        val b = openPeople()
        // Before the result is delivered, the first group's name is replaced with a JSON object;
        // the test expects the generic error toast, the Marketing members in the list, and the
        // label still reading "All people".
        b.pick(1) { BackendStub.list("people", "groups")[0].asJsonObject.add("name", com.google.gson.JsonObject()) }
        waitUntil("error") { ShadowToast.getTextOfLatestToast() == b.getString(R.string.framework_error_generic) }
        waitUntil("members") { b.people() == listOf("Anna de Vries", "Chloe Bakker") }
        assertEquals(listOf("All people"), b.label())
    }
}
