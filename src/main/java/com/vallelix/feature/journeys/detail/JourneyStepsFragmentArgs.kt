/*
 * Navigation arguments for the journey steps screen, read from a bundle; a missing journeyEid
 * throws IllegalArgumentException with the message shown.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavArgs

data class JourneyStepsFragmentArgs(val journeyEid: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): JourneyStepsFragmentArgs = JourneyStepsFragmentArgs(
            requireNotNull(bundle.getString("journeyEid")) { "Required argument \"journeyEid\" is missing" }
        )
    }
}
