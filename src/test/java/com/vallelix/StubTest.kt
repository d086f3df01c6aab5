package com.vallelix

import android.os.Looper
import com.mixpanel.android.mpmetrics.MixpanelAPI
import nl.vallelix.ihg.R
import org.robolectric.RuntimeEnvironment
import com.vallelix.stubs.BackendStub
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass

/**
 * Base of every test against the stand-in: starts it once (per Robolectric sandbox, which has its
 * own copy of BackendStub) before any Application exists — Robolectric runs @BeforeClass before
 * it creates the Application —, points the app at it, and resets its data before each test.
 */
abstract class StubTest {
    /** Also after each test: the next test's Application starts (and reads the stand-in) before @Before. */
    @Before
    fun resetStandIn() = BackendStub.reset()

    /** Sends what Mixpanel still holds now, not into a later test, then resets the stand-in. */
    @After
    fun flushAnalyticsAndReset() {
        val app = RuntimeEnvironment.getApplication()
        MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_token), true).flush()
        Thread.sleep(200)
        BackendStub.reset()
    }

    /** Runs the main looper, its clock keeping pace, until [done] holds (network calls run on IO threads); fails after ~4 s. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        repeat(200) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", done())
    }

    companion object {
        private var baseUrl: String? = null

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            System.setProperty("vallelix.baseUrl", baseUrl ?: BackendStub.start().also { baseUrl = it })
        }
    }
}
