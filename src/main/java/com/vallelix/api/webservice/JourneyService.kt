/*
 * Retrofit calls for one network's journeys: a paged list, one journey's details and a custom
 * page, each addressed by eids placed in the path.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.CustomPageResponse
import com.vallelix.module.data.model.api.response.JourneyResponse
import com.vallelix.module.data.model.api.response.JourneysResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JourneyService {
    /**
     * Pages by limit and offset, e.g. limit 20 with offset 40 asks for the third page of twenty; a
     * null status leaves that parameter out of the query.
     */
    @GET("api/v1/networks/{networkEid}/journeys")
    suspend fun getJourneys(
        @Path("networkEid") networkEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("status") status: String?
    ): JourneysResponse

    @GET("api/v1/networks/{networkEid}/journeys/{journeyEid}")
    suspend fun getJourneyDetails(@Path("networkEid") networkEid: String, @Path("journeyEid") journeyEid: String): JourneyResponse

    @GET("api/v1/networks/{networkEid}/pages/{pageEid}")
    suspend fun getCustomPage(@Path("networkEid") networkEid: String, @Path("pageEid") pageEid: String): CustomPageResponse
}
