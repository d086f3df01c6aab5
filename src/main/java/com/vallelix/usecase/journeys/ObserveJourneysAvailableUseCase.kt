package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveJourneysAvailableUseCase @Inject constructor(
    private val journeysRepository: JourneysRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {

    /**
     * Checks if there are Journeys available and observes the subsequent value changes.
     *
     * @param journeyStatus The status of the Journeys we are interested on
     * @return A [Flow] emitting a [Boolean] each time there's a Journey update
     */
    suspend fun execute(
        journeyStatus: JourneyStatus = JourneyStatus.TO_COMPLETE,
    ): Flow<Boolean> {
        // The fetch completes before the flow is built, so observation starts after the first page
        // has been requested. The returned Boolean is ignored.
        journeysRepository.fetchJourneys(
            networkEid = sharedStorageUtils.networkEid!!,
            offset = 0,
            filter = journeyStatus,
        )

        // Emits true while the stored Journeys for this status are non-empty and false when empty.
        // Throws if no network is stored.
        return journeysRepository.observeJourneys(
            networkEid = sharedStorageUtils.networkEid!!,
            journeyStatus = journeyStatus,
        ).map { journeys -> journeys.isNotEmpty() }
    }
}
