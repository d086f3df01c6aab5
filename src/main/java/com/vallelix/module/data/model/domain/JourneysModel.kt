/*
 * A journey ready for display, with status as JourneyStatus, progress as a float, optional start
 * and completion dates, and steps that each carry their own status.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class JourneysModel(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val isNew: Boolean,
    val status: JourneyStatus,
    val progress: Float,
    val assignedDate: Date,
    val startedDate: Date?,
    val completionDate: Date?,
    val createdDate: Date,
    val steps: List<StepsModel>
) {
    data class StepsModel(val status: JourneyStatus, val title: String, val eid: String)
}
