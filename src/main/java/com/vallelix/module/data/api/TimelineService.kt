/*
 * Declares Retrofit endpoints under a network path; every call is a suspend function. Calls that
 * change a message (react, vote, retractVote, respond, toggleReminder) return the changed
 * MessageModel, so callers can replace their copy. The user lists and the profile lookup return
 * TimelineUser, and timeline returns one TimelinePage.
 */
package com.vallelix.module.data.api

import com.vallelix.module.data.model.domain.MessageModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * hasMore false marks the last page; an empty page defaults to no messages and no more pages.
 */
data class TimelinePage(val messages: List<MessageModel> = emptyList(), val hasMore: Boolean = false)

/**
 * One shape serves reactor lists, recipient lists and profile lookups; function and reaction may
 * be null.
 */
data class TimelineUser(val eid: String = "", val name: String = "", val avatar: String = "", val function: String? = null, val reaction: String? = null)

interface TimelineService {
    /**
     * offset and limit page through the timeline; the next request's offset is the number of
     * messages already received.
     */
    @GET("api/v1/networks/{network}/timeline")
    suspend fun timeline(@Path("network") network: String, @Query("offset") offset: Int, @Query("limit") limit: Int): TimelinePage

    /** body: type (a ReactionType name) and reacted ("true"/"false"); answers the changed message. */
    @PUT("api/v1/networks/{network}/messages/{eid}/reaction")
    suspend fun react(@Path("network") network: String, @Path("eid") eid: String, @Body body: Map<String, String>): MessageModel

    @POST("api/v1/networks/{network}/polls/{eid}/votes")
    suspend fun vote(@Path("network") network: String, @Path("eid") eid: String, @Body body: Map<String, String>): MessageModel

    /**
     * Same path as vote, but DELETE, so it removes the user's vote without a body.
     */
    @DELETE("api/v1/networks/{network}/polls/{eid}/votes")
    suspend fun retractVote(@Path("network") network: String, @Path("eid") eid: String): MessageModel

    @PUT("api/v1/networks/{network}/events/{eid}/response")
    suspend fun respond(@Path("network") network: String, @Path("eid") eid: String, @Body body: Map<String, String>): MessageModel

    @PUT("api/v1/networks/{network}/events/{eid}/reminder")
    suspend fun toggleReminder(@Path("network") network: String, @Path("eid") eid: String): MessageModel

    @GET("api/v1/networks/{network}/messages/{eid}/reactors")
    suspend fun reactors(@Path("network") network: String, @Path("eid") eid: String): List<TimelineUser>

    @GET("api/v1/networks/{network}/messages/{eid}/recipients")
    suspend fun recipients(@Path("network") network: String, @Path("eid") eid: String): List<TimelineUser>

    @GET("api/v1/networks/{network}/profiles/{eid}")
    suspend fun user(@Path("network") network: String, @Path("eid") eid: String): TimelineUser
}
