/*
 * Response shapes read from the backend: a journey with its progress and steps, a journey list
 * wrapped under embedded, a custom page, and a user. Statuses arrive as plain strings.
 */
package com.vallelix.module.data.model.api.response

import java.util.Date

data class JourneyResponse(
    val eid: String,
    val title: String,
    val backgroundColor: String,
    val createdAt: Date,
    val meta: Meta,
    val steps: List<Step>
) {
    data class Meta(val progress: Progress)

    /**
     * enrolledAt is always present; startedAt and completedAt are nullable.
     */
    data class Progress(
        val progressStatus: String,
        val enrolledAt: Date,
        val startedAt: Date?,
        val completedAt: Date?,
        val completedSteps: Int,
        val totalSteps: Int
    )

    data class Step(val status: String, val title: String, val eid: String)
}

data class JourneysResponse(val embedded: Embedded) {
    data class Embedded(val journeys: List<JourneyResponse>)
}

data class CustomPageResponse(val eid: String, val title: String, val content: String)

data class UserResponse(val eid: String, val name: String, val avatarUrl: String?)
