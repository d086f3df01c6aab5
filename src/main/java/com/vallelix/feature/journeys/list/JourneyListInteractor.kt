/*
 * Turns the screen's stream of journey list actions into a stream of results. SubscribeToData
 * actions observe the stored journeys, while FetchJourneys actions fetch and store a page and
 * report loading and has-more results. Both branches turn errors into Error results instead of
 * letting them reach the collector.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.usecase.journeys.FetchAndStoreJourneysUseCase
import com.vallelix.usecase.journeys.ObserveJourneysUseCase
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.transformLatest

class JourneyListInteractor @Inject constructor(
    private val fetchAndStoreJourneysUseCase: FetchAndStoreJourneysUseCase,
    private val observeJourneysUseCase: ObserveJourneysUseCase
) : CoInteractor<JourneyListAction, JourneyListResult> {

    private fun fetchJourneys(
        offset: Int = 0,
        filter: JourneyStatus?
    ): Flow<JourneyListResult> =
        flow {
            // Loading is flagged before the suspending fetch so the screen can show progress while
            // it runs.
            emit(JourneyListResult.IsLoadingStateUpdated(true))

            // The use case stores the fetched page and returns whether more pages exist.
            val hasMore = fetchAndStoreJourneysUseCase.execute(
                offset = offset,
                filter = filter
            )
            emit(JourneyListResult.HasMore(hasMore))

            emit(JourneyListResult.IsLoadingStateUpdated(false))
        }.catch {
            emit(JourneyListResult.Error(it))
        }

    /**
     * Each emitted list becomes a JourneysUpdated result, and an upstream failure becomes one
     * Error result.
     */
    private fun observe(
        filter: JourneyStatus? = null
    ): Flow<JourneyListResult> =
        observeJourneysUseCase.execute(filter)
            .map<List<JourneysModel>, JourneyListResult> { journeys -> JourneyListResult.JourneysUpdated(journeys) }
            .catch { error ->
                emit(JourneyListResult.Error(error))
            }

    override fun actionProcessor(action: Flow<JourneyListAction>): Flow<JourneyListResult> {
        // Each filtered branch collects the same action flow on its own, and their results are
        // interleaved.
        return merge(
            action.filterIsInstance<JourneyListAction.SubscribeToData>().transformLatest { emitAll(observe(it.filter)) },
            action.filterIsInstance<JourneyListAction.FetchJourneys>().flatMapMerge {
                fetchJourneys(
                    offset = it.offset,
                    filter = it.filter
                )
            }
        )
    }
}
