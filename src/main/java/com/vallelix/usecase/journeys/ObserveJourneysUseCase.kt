package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveJourneysUseCase @Inject constructor(
    private val journeysRepository: JourneysRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {

    /**
     * Observes the Journeys of the current network and their subsequent value changes.
     *
     * @param journeyStatus The status of the Journeys we are interested on
     * @return A [Flow] containing the value of the requested Journeys
     */
    fun execute(
        journeyStatus: JourneyStatus? = null
    ): Flow<List<JourneysModel>> {
        // networkEid is read once per call, so the flow stays bound to that network. A null status
        // is passed through unchanged, and an unset network throws.
        return journeysRepository.observeJourneys(
            networkEid = sharedStorageUtils.networkEid!!,
            journeyStatus = journeyStatus,
        )
    }
}
