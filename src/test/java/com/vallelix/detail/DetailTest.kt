/*
 * Shared helpers for the detail tests. They read and change BackendStub's JSON store in place,
 * open a screen and wait for a text, and flatten visible view trees into newline-separated text.
 * They also drive the message options sheet: sheet and pick find it by MessageOptionsFragment.TAG
 * and read its direct children as rows, so pick must be called after whatever opens the sheet.
 */
package com.vallelix.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.vallelix.StubTest
import com.vallelix.feature.options.message.MessageOptionsFragment
import com.vallelix.stubs.BackendStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers of the update, poll and comments tests: screens opened by their intents, texts, options sheet. */
abstract class DetailTest : StubTest() {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Writes toggles.multipleReactions into the app data held by BackendStub.
     */
    fun multi(on: Boolean) = BackendStub.store["app"].asJsonObject["toggles"].asJsonObject.addProperty("multipleReactions", on)

    /**
     * Timeline messages are searched before comments, and the stored object itself is returned, so
     * changing it changes what BackendStub serves. first throws NoSuchElementException for an
     * unknown eid.
     */
    fun msg(eid: String): JsonObject = (BackendStub.list("timeline", "messages") + BackendStub.list("messageDetail", "comments"))
        .map { it.asJsonObject }.first { it["eid"].asString == eid }

    /**
     * The activity is returned only after the given text is visible, or the call fails after the
     * waitUntil timeout.
     */
    fun <A : Activity> open(cls: Class<A>, intent: Intent, shown: String): A =
        Robolectric.buildActivity(cls, intent).setup().get().also { a -> waitUntil(shown) { shown in texts(a) } }

    fun texts(a: Activity) = texts(a.window.decorView)

    /**
     * Every visible TextView adds its text and a newline, and any view that is not VISIBLE drops
     * its whole subtree. For example, rows "Canteen" and "Park" give "Canteen\nPark\n", which is
     * why tests match "Park\n" to require the whole text.
     */
    fun texts(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is TextView -> "${v.text}\n"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * The search is depth-first and checks a view before its children, so the first match in
     * layout order wins. It returns null when nothing matches.
     */
    fun <V : View> find(v: View, cls: Class<V>, test: (V) -> Boolean): V? = when {
        cls.isInstance(v) && test(cls.cast(v)!!) -> cls.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), cls, test) }
        else -> null
    }

    /**
     * Waits until any line in BackendStub's log contains the given text.
     */
    fun waitLog(entry: String) = waitUntil(entry) { BackendStub.log.any { entry in it } }

    /**
     * Each call removes the oldest started intent from the queue and returns null when it is
     * empty, so the same intent can be read only once.
     */
    fun next(): Intent? = shadowOf(app).nextStartedActivity

    /** The options sheet's rows, once loaded. */
    fun sheet(a: FragmentActivity): List<String> {
        waitUntil("options") { rows(a).size > 1 }
        return rows(a).map { it.text.toString() }
    }

    fun pick(a: FragmentActivity, title: String) {
        sheet(a)
        // The title must equal the row text exactly. The idle runs whatever the click posted
        // before the caller goes on.
        rows(a).first { it.text == title }.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * The result is empty while the sheet fragment or its view is missing. Every direct child is
     * cast to TextView.
     */
    private fun rows(a: FragmentActivity) = (a.supportFragmentManager.findFragmentByTag(MessageOptionsFragment.TAG)?.view as? ViewGroup)
        ?.let { g -> (0 until g.childCount).map { g.getChildAt(it) as TextView } }.orEmpty()
}
