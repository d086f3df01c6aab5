/*
 * Journey-detail requests: fetch the steps once, or observe the journey, both keyed by journey
 * eid.
 */
package com.vallelix.feature.journeys.detail

sealed class JourneyDetailAction {
    data class FetchSteps(val journeyEid: String) : JourneyDetailAction()
    data class SubscribeToData(val journeyEid: String) : JourneyDetailAction()
}
