package com.vallelix.usecase.journeys

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.storage.repository.journeys.JourneysRepository
import com.vallelix.util.SharedStorageUtils
import javax.inject.Inject

/**
 * Requests one page of Journeys for the stored network and returns the repository's result. Throws
 * if no network is stored.
 */
class FetchAndStoreJourneysUseCase @Inject constructor(
    private val journeysRepository: JourneysRepository,
    private val sharedStorageUtils: SharedStorageUtils,
) {
    /**
     * Fetches the Journeys with the given status for the current network.
     *
     * @param offset The offset of the first Journey to fetch
     */
    suspend fun execute(offset: Int = 0, filter: JourneyStatus?): Boolean =
        journeysRepository.fetchJourneys(
            networkEid = sharedStorageUtils.networkEid!!,
            offset = offset,
            filter = filter,
        )
}
