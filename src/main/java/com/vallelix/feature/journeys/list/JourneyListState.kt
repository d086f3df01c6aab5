/*
 * Defines the journey list's screen state, the results that change it, and the reducer that folds
 * each result into a new copy of the state.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * The state is never mutated; every reducer branch returns state.copy with one or two fields
 * changed.
 */
data class JourneyListState(
    val journeys: List<JourneysModel>,
    val hasMore: Boolean,
    val isLoading: Boolean,
    val error: OneShot<Throwable>
) : UiStateWithId by UiStateWithIdDelegate()

/**
 * Adding a result type needs a new reducer branch, because the when expression over this sealed
 * class must be exhaustive.
 */
sealed class JourneyListResult {
    data class IsLoadingStateUpdated(val isLoading: Boolean) : JourneyListResult()
    data class HasMore(val hasMore: Boolean) : JourneyListResult()
    data class JourneysUpdated(val journeys: List<JourneysModel>) : JourneyListResult()
    data class Error(val throwable: Throwable) : JourneyListResult()
}

/** A failed fetch emits Error without IsLoadingStateUpdated(false), so Error also ends loading. */
val journeyListStateReducer: (JourneyListState, JourneyListResult) -> JourneyListState = { state, result ->
    when (result) {
        is JourneyListResult.IsLoadingStateUpdated -> state.copy(isLoading = result.isLoading)
        is JourneyListResult.HasMore -> state.copy(hasMore = result.hasMore)
        is JourneyListResult.JourneysUpdated -> state.copy(journeys = result.journeys)
        is JourneyListResult.Error -> state.copy(error = OneShot(result.throwable), isLoading = false)
    }
}
