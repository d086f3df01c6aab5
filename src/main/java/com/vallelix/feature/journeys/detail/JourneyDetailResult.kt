/*
 * Results that JourneyDetailViewModel's reducer folds into the screen state: a loaded journey, a
 * change to the loading flag, or a failure.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneysModel

sealed class JourneyDetailResult {

    data class StepsLoaded(val journey: JourneysModel) : JourneyDetailResult()

    data class LoadingStateUpdated(val isLoading: Boolean) : JourneyDetailResult()

    data class Error(val throwable: Throwable) : JourneyDetailResult()
}
