/*
 * A single suspend Retrofit call whose reply is parsed as TrackingModel.MixPanel.
 */
package com.vallelix.api.webservice

import com.vallelix.usecase.kvi.TrackingModel
import retrofit2.http.GET

interface TrackingService {
    /** The signed-in user's analytics settings. */
    @GET("api/v1/me/tracking")
    suspend fun getTrackingModel(): TrackingModel.MixPanel
}
