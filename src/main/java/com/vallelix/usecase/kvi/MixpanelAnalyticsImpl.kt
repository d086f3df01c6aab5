/*
 * Sends analytics to a Mixpanel instance according to the last TrackingModel.MixPanel given to
 * init. init opts the instance in or out and records that choice in shared storage, and clearAll
 * later reads it back. logEvent and sendEvents do nothing until init has stored a model with
 * tracking enabled, and they also skip work once the instance has opted out. The mutating calls in
 * init, clearAll, logEvent and sendEvents run while synchronized on the instance.
 */
package com.vallelix.usecase.kvi

import android.content.Context

import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.vallelix.Environment
import com.vallelix.extensions.toJSONObject
import com.vallelix.util.SharedStorageUtils

import javax.inject.Inject
import org.json.JSONObject

class MixpanelAnalyticsImpl @Inject constructor(
    private val environment: Environment,
    private val mixpanelContext: MixpanelContext,
    private val context: Context,
    private val sharedStorageUtils: SharedStorageUtils,
) : Analytics {
    /**
     * Null until init receives a MixPanel model; a model of any other type leaves the earlier
     * value in place.
     */
    private var trackingModel: TrackingModel.MixPanel? = null

    override fun init(trackingModel: TrackingModel) {
        if (trackingModel !is TrackingModel.MixPanel) return

        this.trackingModel = trackingModel

        if (trackingModel.isTrackingEnabled) {
            getMixpanelInstance().apply {
                synchronized(this) {
                    if (trackingModel.shouldTrack) {
                        val trackingId = trackingModel.trackingId

                        // Opts in again when opted out or when the current distinct id differs
                        // from the tracking id, so identify and the super properties are refreshed
                        // for the new id; otherwise nothing changes.
                        if (hasOptedOutTracking() || distinctId != trackingId) {
                            optInTracking(this, trackingId, trackingModel)
                        }
                    } else if (!hasOptedOutTracking()) {
                        optOutOfTracking(this)
                    }
                }
            }
        } else {
            ensureOptedOut()
        }
    }

    override fun clearAll() {
        // Returns without any reset if init has never stored a model.
        val trackingEnabled = trackingModel?.isTrackingEnabled ?: return

        // The stored flag still allows a reset when the model now disables tracking but an earlier
        // opt-in was recorded.
        if (trackingEnabled || sharedStorageUtils.isMixpanelTrackingEnabled) {
            getMixpanelInstance().apply {
                synchronized(this) {
                    reset()
                }
            }
        }

        // After a reset, a model with tracking disabled leaves the instance opted out.
        if (!trackingEnabled) {
            ensureOptedOut()
        }
    }

    override fun logEvent(event: Event, immediate: Boolean) {
        val trackingModel = trackingModel

        if (trackingModel == null || !trackingModel.isTrackingEnabled) return

        getMixpanelInstance().apply {
            synchronized(this) {
                if (!hasOptedOutTracking()) {
                    when (event) {
                        is Event.SimpleEvent -> track(event.name, event.properties?.toJSONObject())
                        is Event.Test -> track("test")
                    }
                }
            }
        }
    }

    override fun sendEvents() {
        val trackingModel = trackingModel

        if (trackingModel == null || !trackingModel.isTrackingEnabled) return

        getMixpanelInstance().apply {
            synchronized(this) {
                if (!hasOptedOutTracking()) {
                    flush()
                }
            }
        }
    }

    private fun getMixpanelInstance() = MixpanelAPI.getInstance(context, mixpanelContext.token, true)

    private fun optOutOfTracking(api: MixpanelAPI) {
        api.optOutTracking()
        sharedStorageUtils.storeMixpanelTrackingEnabled(false)
    }

    private fun optInTracking(api: MixpanelAPI, trackingId: String?, trackingModel: TrackingModel.MixPanel) {
        api.optInTracking(trackingId)
        api.people.identify(trackingId)
        // These super properties are registered together with the tracking id during opt-in.
        api.registerSuperProperties(getSuperProperties(trackingModel.properties))
        sharedStorageUtils.storeMixpanelTrackingEnabled(true)
    }

    /**
     * Fetches the instance only when storage records an earlier opt-in, so a user who never opted
     * in triggers no Mixpanel call here.
     */
    private fun ensureOptedOut() {
        if (sharedStorageUtils.isMixpanelTrackingEnabled) {
            getMixpanelInstance().apply {
                if (!hasOptedOutTracking()) {
                    optOutOfTracking(this)
                }
            }
        }
    }

    private fun getSuperProperties(customProperties: Map<String, String>?): JSONObject {
        val jsonObject = JSONObject()

        customProperties?.forEach { property ->
            jsonObject.put(property.key, property.value)
        }

        // The custom properties are put first, so these fixed keys overwrite any custom entry with
        // the same key name.
        jsonObject.apply {
            put(SuperProperties.WHITE_LABEL_APP_NAME.property, "sampleapp")
            put(SuperProperties.APP_VERSION.property, "8.10.24 (440)")
            put(SuperProperties.PLATFORM.property, "Android")
            put(SuperProperties.API_VERSION.property, "1.22.0")
            put(SuperProperties.ENVIRONMENT.property, environment.name)
        }

        return jsonObject
    }
}
