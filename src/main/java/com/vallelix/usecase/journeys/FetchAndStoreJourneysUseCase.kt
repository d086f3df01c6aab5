package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils

/**
 * Requests one page of Journeys for the stored network and returns the repository's result. Throws
 * if no network is stored.
 */
class FetchAndStoreJourneysUseCase(
    private val journeysRepository: JourneysRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * Fetches the Journeys with the given status for the current network.
     *
     * @param pageNumber The number of the page to fetch
     */
    suspend fun execute(pageNumber: Int = 0, journeyStatus: JourneyStatus): Boolean =
        journeysRepository.fetchJourneys(
            networkEid = sharedStorageUtils.networkEid!!,
            pageNumber = pageNumber,
            journeyStatus = journeyStatus,
        )
}
