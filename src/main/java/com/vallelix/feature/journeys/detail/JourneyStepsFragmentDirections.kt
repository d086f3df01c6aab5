/*
 * Builds the NavDirections for moving to the journey pager screen. The companion factory returns a
 * private data class holding position, journeyEid and indicator color. Its getArguments packs them
 * into a Bundle under the destination's argument names.
 */
package com.vallelix.feature.journeys.detail

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ihg.R

class JourneyStepsFragmentDirections private constructor() {
    private data class ActionToJourneyPagerScreen(
        val position: Int = 0,
        val journeyEid: String,
        val journeyIndicatorColor: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_journeyPagerScreen

        /**
         * A fresh Bundle is built on each call, and position is 0 when the caller omits it.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putInt("position", this.position)
                result.putString("journeyEid", this.journeyEid)
                result.putInt("journeyIndicatorColor", this.journeyIndicatorColor)
                return result
            }
    }

    companion object {
        fun actionToJourneyPagerScreen(
            position: Int = 0,
            journeyEid: String,
            journeyIndicatorColor: Int
        ): NavDirections = ActionToJourneyPagerScreen(position, journeyEid, journeyIndicatorColor)
    }
}
