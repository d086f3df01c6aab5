/*
 * Display data for one journey: its identity, look, status and progress, its milestone dates
 * (started and completed may be absent), and its steps.
 */
package com.vallelix.feature.journeys.detail

import com.vallelix.module.data.model.domain.JourneyStatus
import java.util.Date

data class JourneysUiModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val status: JourneyStatus,
    val progress: Float,
    val assignedAt: Date,
    val startedAt: Date?,
    val completedAt: Date?,
    val createdAt: Date,
    val steps: List<JourneyStepUiModel.Step>
)
