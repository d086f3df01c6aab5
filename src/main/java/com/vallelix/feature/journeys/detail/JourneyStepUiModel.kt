/*
 * List rows for journey steps: a step that links to a page, or the single footer.
 */
package com.vallelix.feature.journeys.detail

sealed class JourneyStepUiModel {
    data class Step(val title: String, val isDone: Boolean, val readDuration: Int?, val pageEid: String) : JourneyStepUiModel()

    object Footer : JourneyStepUiModel()
}
