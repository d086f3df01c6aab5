/*
 * Journey list actions: fetch a page from an offset, or subscribe to data, with an optional status
 * filter.
 */
package com.vallelix.feature.journeys.list

import com.vallelix.module.data.model.domain.JourneyStatus

sealed class JourneyListAction {
    data class FetchJourneys(val offset: Int, val filter: JourneyStatus?) : JourneyListAction()
    data class SubscribeToData(val filter: JourneyStatus?) : JourneyListAction()
}
