/*
 * Keeps the journey detail screen state. Public calls post actions, and the reducer folds each
 * JourneyDetailResult into the previous state. A loaded journey is mapped to its UI model here,
 * and each error replaces the earlier OneShot.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.feature.journeys.asUiModel
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyDetailViewModel @Inject constructor(
    interactor: JourneyDetailInteractor,
) :
    CoViewModel<JourneyDetailAction, JourneyDetailResult, JourneyDetailState>(
        interactor,
    ) {

    override fun getDefaultState() = JourneyDetailState(
        journey = null,
        isLoading = false,
        error = OneShot.empty(),
    )

    override fun stateReducer(): (JourneyDetailState, JourneyDetailResult) -> JourneyDetailState {
        // Each branch copies only its own field, so loading and error results keep the last loaded
        // journey.
        return { prevState, result ->
            when (result) {
                is JourneyDetailResult.StepsLoaded -> prevState.copy(
                    journey = result.journey.asUiModel(),
                )
                is JourneyDetailResult.LoadingStateUpdated -> prevState.copy(
                    isLoading = result.isLoading,
                )
                is JourneyDetailResult.Error -> prevState.copy(
                    error = OneShot(result.throwable),
                )
            }
        }
    }

    fun fetchJourneySteps(journeyEid: String) {
        postAction(JourneyDetailAction.FetchSteps(journeyEid))
    }

    /**
     * Differs from fetchJourneySteps only by posting SubscribeToData instead of FetchSteps for the
     * same journeyEid.
     */
    fun observeJourneySteps(journeyEid: String) {
        postAction(JourneyDetailAction.SubscribeToData(journeyEid))
    }
}
