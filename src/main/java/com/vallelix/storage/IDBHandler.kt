package com.vallelix.storage

import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

/** The app's local database. Every write fires the DBUpdateTrigger of its table. */
interface IDBHandler {
    /** The network's journeys in the order they were saved; null [status] gives all. */
    fun getJourneys(networkEid: String, status: JourneyStatus?): List<JourneysModel>
    fun getJourney(networkEid: String, journeyEid: String): JourneysModel?
    fun saveJourneys(networkEid: String, journeys: List<JourneysModel>)
    fun saveJourney(networkEid: String, journey: JourneysModel)
    /** Deletes the journeys of every network. */
    fun deleteJourneys()
}
