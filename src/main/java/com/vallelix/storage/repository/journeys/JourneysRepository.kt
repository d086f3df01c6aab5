/*
 * Keeps journeys from the web service in a local database and exposes them as flows. Fetch methods
 * call the service on the IO dispatcher, convert responses with asModel and save them through the
 * database handler. Observe methods re-read the database whenever the Journeys update trigger
 * emits. The two sides share only the database, and a first-page fetch at offset zero replaces the
 * stored list.
 */
package com.vallelix.storage.repository.journeys

import com.vallelix.api.webservice.JourneyService
import com.vallelix.dagger.IoDispatcher
import com.vallelix.feature.journeys.asModel
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel
import com.vallelix.storage.IDBHandler
import com.vallelix.storage.repository.DBUpdateTrigger
import com.vallelix.storage.repository.DBUpdateTriggerIndex
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class JourneysRepository @Inject constructor(
    private val dbHandler: IDBHandler,
    private val dbUpdateTrigger: DBUpdateTrigger,
    private val journeyService: JourneyService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {

    fun observeJourneys(networkEid: String, journeyStatus: JourneyStatus?): Flow<List<JourneysModel>> {
        // Each trigger emission re-reads the list; distinctUntilChanged drops reads equal to the
        // previous one, and flowOn runs the reads on the IO dispatcher.
        return dbUpdateTrigger.observeCo(DBUpdateTriggerIndex.Journeys)
            .map {
                dbHandler.getJourneys(networkEid, journeyStatus)
            }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    // Returns true when a full page was received, i.e. more journeys may follow.
    suspend fun fetchJourneys(networkEid: String, offset: Int, filter: JourneyStatus?, limit: Int = PAGE_LIMIT): Boolean =
        withContext(ioDispatcher) {
            // A null filter sends a null status, so the request is unfiltered.
            val filterString = filter?.let { toApiFilterString(it) }
            val response = journeyService.getJourneys(networkEid, limit, offset, status = filterString)
            // Stored journeys are deleted only after the request returns, so a throwing first-page
            // request keeps the old list; later pages add to it.
            if (offset == 0) {
                dbHandler.deleteJourneys()
            }
            val list = response.embedded.journeys.map { it.asModel() }
            dbHandler.saveJourneys(networkEid, list)
            // With the default limit 10, a page of 10 gives true and a page of 7 gives false.
            list.size >= limit
        }

    suspend fun fetchJourneyDetails(networkEid: String, journeyEid: String) {
        withContext(ioDispatcher) {
            val entity = journeyService.getJourneyDetails(networkEid, journeyEid).asModel()
            dbHandler.saveJourney(networkEid, entity)
        }
    }

    fun observeJourney(networkEid: String, journeyEid: String): Flow<JourneysModel?> {
        return dbUpdateTrigger.observeCo(DBUpdateTriggerIndex.Journeys)
            .map {
                dbHandler.getJourney(networkEid, journeyEid)
            }
            .distinctUntilChanged()
            .flowOn(ioDispatcher)
    }

    /**
     * TO_COMPLETE covers two API statuses, sent as one comma-separated value.
     */
    private fun toApiFilterString(status: JourneyStatus): String = when (status) {
        JourneyStatus.TO_COMPLETE -> "new,started"
        JourneyStatus.COMPLETED -> "completed"
    }

    companion object {
        private const val PAGE_LIMIT = 10
    }
}
