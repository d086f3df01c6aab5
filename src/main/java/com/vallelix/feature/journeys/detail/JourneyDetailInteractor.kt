/*
 * Turns a flow of journey-detail actions into results by merging two branches: live journey
 * updates, and one-off detail fetches with loading flags. Failures from the repository calls
 * become Error results inside each branch.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class JourneyDetailInteractor @Inject constructor(
    private val journeysRepository: JourneysRepository,
    private val sharedStorageUtils: SharedStorageUtils
) : CoInteractor<JourneyDetailAction, JourneyDetailResult> {

    override fun actionProcessor(action: Flow<JourneyDetailAction>): Flow<JourneyDetailResult> = merge(
        action.filterIsInstance<JourneyDetailAction.SubscribeToData>().flatMapLatest {
            journeysRepository.observeJourney(sharedStorageUtils.networkEid!!, it.journeyEid).filterNotNull()
                .map<_, JourneyDetailResult> { journey -> JourneyDetailResult.StepsLoaded(journey) }
                .catch { error -> emit(JourneyDetailResult.Error(error)) }
        },
        action.filterIsInstance<JourneyDetailAction.FetchSteps>().flatMapMerge {
            flow<JourneyDetailResult> {
                emit(JourneyDetailResult.LoadingStateUpdated(true))
                journeysRepository.fetchJourneyDetails(sharedStorageUtils.networkEid!!, it.journeyEid)
                emit(JourneyDetailResult.LoadingStateUpdated(false))
            }.catch { error ->
                emit(JourneyDetailResult.Error(error))
                // On failure the false flag still follows the error, so loading is switched off in
                // both outcomes.
                emit(JourneyDetailResult.LoadingStateUpdated(false))
            }
        }
    )
}
