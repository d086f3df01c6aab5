/*
 * Defines the events analytics accepts and passes each call on to every Analytics in the injected
 * set. With an empty set, each call does nothing.
 */
package com.vallelix.usecase.kvi

import javax.inject.Inject
import javax.inject.Singleton

sealed class Event {
    data class SimpleEvent(val name: String, val properties: Map<String, Any?>? = null) : Event()
    /**
     * Test carries no name or properties.
     */
    object Test : Event()
}

/** Hands every call to each of the app's analytics implementations. */
@Singleton
class AnalyticsWrapper @Inject constructor(private val analytics: Set<@JvmSuppressWildcards Analytics>) {
    fun init(trackingModel: TrackingModel) = analytics.forEach { it.init(trackingModel) }

    fun clearAll() = analytics.forEach { it.clearAll() }

    fun logEvent(event: Event, immediate: Boolean = false) = analytics.forEach { it.logEvent(event, immediate) }

    fun sendEvents() = analytics.forEach { it.sendEvents() }
}
