/*
 * Declares the analytics contract and its inputs: tracking settings for init, the Mixpanel project
 * token, and the display names of app-wide properties.
 */
package com.vallelix.usecase.kvi

interface Analytics {
    fun init(trackingModel: TrackingModel)
    fun clearAll()
    /**
     * immediate defaults to false, the same default AnalyticsWrapper.logEvent uses.
     */
    fun logEvent(event: Event, immediate: Boolean = false)
    fun sendEvents()
}

sealed class TrackingModel {
    data class MixPanel(
        val isTrackingEnabled: Boolean,
        val shouldTrack: Boolean,
        val trackingId: String?,
        val properties: Map<String, String>?
    ) : TrackingModel()
}

/** The Mixpanel project token (string resource mixpanel_token). */
class MixpanelContext(val token: String)

/**
 * property is the display text; the enum name serves only as the key in code.
 */
enum class SuperProperties(val property: String) {
    WHITE_LABEL_APP_NAME("White label app name"),
    APP_VERSION("App version"),
    PLATFORM("Platform"),
    API_VERSION("API version"),
    ENVIRONMENT("Environment")
}
