/*
 * Holds the journey list screen state, which journeyListStateReducer builds from the results the
 * interactor returns for posted actions. Its public methods only post actions.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import javax.inject.Inject

class JourneyListViewModel @Inject constructor(interactor: JourneyListInteractor) :
    CoViewModel<JourneyListAction, JourneyListResult, JourneyListState>(interactor) {

    override fun stateReducer() = journeyListStateReducer

    /**
     * The screen starts empty, not loading, with no more pages and no pending error.
     */
    override fun getDefaultState() = JourneyListState(
        journeys = emptyList(),
        hasMore = false,
        isLoading = false,
        error = OneShot.empty()
    )

    fun subscribeToData(
        filter: JourneyStatus?
    ) {
        // Posting again with another filter replaces the running observation, because the
        // interactor uses transformLatest.
        postAction(
            JourneyListAction.SubscribeToData(filter)
        )
    }

    /**
     * With no arguments this loads from offset 0 with no filter.
     */
    fun fetchJourneys(
        offset: Int = 0,
        filter: JourneyStatus? = null
    ) {
        // Each call starts a separate concurrent fetch, and earlier fetches keep running.
        postAction(
            JourneyListAction.FetchJourneys(
                offset = offset,
                filter = filter
            )
        )
    }
}
