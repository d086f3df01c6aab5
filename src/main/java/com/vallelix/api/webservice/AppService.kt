/*
 * Declares suspend Retrofit calls whose paths resolve against the client's base URL; networkEid
 * fills the path segment, and a non-2xx reply reaches the caller as an exception instead of a
 * parsed body.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.MeResponse
import com.vallelix.module.data.model.api.response.NetworkResponse
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import retrofit2.http.GET
import retrofit2.http.Path

/** The signed-in user, their network and its feature toggles. */
interface AppService {
    @GET("api/v1/me")
    suspend fun getMe(): MeResponse

    @GET("api/v1/networks/{networkEid}")
    suspend fun getNetwork(@Path("networkEid") networkEid: String): NetworkResponse

    @GET("api/v1/networks/{networkEid}/toggles")
    suspend fun getToggles(@Path("networkEid") networkEid: String): FeatureToggleModel
}
