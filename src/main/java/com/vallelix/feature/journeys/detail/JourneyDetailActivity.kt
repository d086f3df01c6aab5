/*
 * Hosts the journey-detail navigation graph full screen and passes its intent extras as the start
 * destination's arguments; JourneyDetailActivityArgs builds that bundle.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavArgs
import androidx.navigation.fragment.NavHostFragment
import nl.vallelix.ihg.R

/** Hosts the journey-detail graph; its intent extras ("journeyEid") are the start destination's arguments. */
class JourneyDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation; after recreation the fragment manager restores the host,
        // and adding it again would create a second one.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.nav_journey_detail, intent.extras)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }
}

data class JourneyDetailActivityArgs(val journeyEid: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("journeyEid", journeyEid) }
}
