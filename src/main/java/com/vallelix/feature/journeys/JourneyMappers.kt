/*
 * Maps journey API responses into domain models, and domain models into UI models. The response
 * mapper derives the new flag, the overall status and a completion fraction from the progress
 * metadata. It also turns each step's status string into COMPLETED or TO_COMPLETE. The UI mapper
 * copies the fields across and converts every step.
 */
package com.vallelix.feature.journeys

import com.vallelix.feature.journeys.detail.JourneyStepUiModel
import com.vallelix.feature.journeys.detail.JourneysUiModel
import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.domain.JourneyStatus
import com.vallelix.module.data.model.domain.JourneysModel

fun JourneyResponse.asModel(): JourneysModel = JourneysModel(
    eid = eid,
    title = title,
    backgroundColor = backgroundColor,
    isNew = meta.progress.progressStatus == JOURNEY_NEW,
    status = mapStatus(),
    progress = calculateProgress(),
    assignedDate = meta.progress.enrolledAt,
    startedDate = meta.progress.startedAt,
    completionDate = meta.progress.completedAt,
    createdDate = createdAt,
    steps = steps.map { step ->
        JourneysModel.StepsModel(
            status = if (step.status == JOURNEY_COMPLETED) JourneyStatus.COMPLETED else JourneyStatus.TO_COMPLETE,
            title = step.title,
            eid = step.eid
        )
    }
)

fun JourneysModel.asUiModel(): JourneysUiModel = JourneysUiModel(
    eid = eid,
    title = title,
    backgroundColor = backgroundColor,
    isNew = isNew,
    status = status,
    progress = progress,
    assignedAt = assignedDate,
    startedAt = startedDate,
    completedAt = completionDate,
    createdAt = createdDate,
    steps = steps.map { it.asUiModel() }
)

private fun JourneysModel.StepsModel.asUiModel() = JourneyStepUiModel.Step(
    title,
    status == JourneyStatus.COMPLETED,
    2,
    eid
)

/**
 * Divides completed steps by total steps, so 3 of 4 gives 0.75. With 0 of 0 steps the division
 * gives NaN, which is replaced by 0.
 */
private fun JourneyResponse.calculateProgress(): Float {
    return (meta.progress.completedSteps.toFloat() / meta.progress.totalSteps).takeIf {
        !it.isNaN()
    } ?: 0.0F
}

/**
 * Any progress status other than exactly "completed", including "new", maps to TO_COMPLETE.
 */
private fun JourneyResponse.mapStatus() =
    if (meta.progress.progressStatus == JOURNEY_COMPLETED) JourneyStatus.COMPLETED else JourneyStatus.TO_COMPLETE

private const val JOURNEY_COMPLETED = "completed"
private const val JOURNEY_NEW = "new"
