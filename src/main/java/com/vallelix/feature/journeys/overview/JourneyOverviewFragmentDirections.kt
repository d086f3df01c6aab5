/*
 * Builds the navigation action to the journey detail activity, with the journey id as its only
 * argument; callers get it only through the companion factory.
 */
package com.vallelix.feature.journeys.overview

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ihg.R

class JourneyOverviewFragmentDirections private constructor() {
  /**
   * As a data class, two actions built with the same id compare equal.
   */
  private data class ActionToJourneyDetailActivity(
    val journeyEid: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_journeyDetailActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each call returns a new Bundle holding the id as a string under "journeyEid".
      result.putString("journeyEid", this.journeyEid)
      return result
    }
  }

  companion object {
    fun actionToJourneyDetailActivity(journeyEid: String): NavDirections =
        ActionToJourneyDetailActivity(journeyEid)
  }
}
