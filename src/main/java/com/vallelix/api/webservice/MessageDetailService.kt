/*
 * Retrofit calls on a single message of a network, built on the MESSAGE template so networkEid and
 * eid fill the same two segments; reportUser and blockUser instead put a user's eid into a users
 * path. Suspend calls with no return type only complete or throw, and download fetches an absolute
 * URL as a raw body.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.CommentsResponse
import com.vallelix.module.data.model.api.response.EditHistoryResponse
import com.vallelix.module.data.model.api.response.EditMessageRequest
import com.vallelix.module.data.model.api.response.MessageOptionsResponse
import com.vallelix.module.data.model.domain.CommentModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TranslationModel
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Shared path template; suffixed endpoints append a segment, e.g. options becomes
 * .../messages/{eid}/options.
 */
private const val MESSAGE = "api/v1/networks/{networkEid}/messages/{eid}"

/**
 * One message (update, app update, poll or comment): its detail, comments, options and their effects,
 * translation, edit history and the end of a poll (reactions and votes go through TimelineService).
 * A setting is one of subscribed, commentable, locked.
 */
interface MessageDetailService {
    @GET(MESSAGE)
    suspend fun getMessage(@Path("networkEid") networkEid: String, @Path("eid") eid: String): MessageModel

    @DELETE(MESSAGE)
    suspend fun delete(@Path("networkEid") networkEid: String, @Path("eid") eid: String)

    @PUT(MESSAGE)
    suspend fun edit(@Path("networkEid") networkEid: String, @Path("eid") eid: String, @Body request: EditMessageRequest)

    /**
     * setting picks the path segment and value goes as a form field, e.g. setting locked with
     * value true is a PUT to .../settings/locked.
     */
    @FormUrlEncoded
    @PUT("$MESSAGE/settings/{setting}")
    suspend fun changeSetting(
        @Path("networkEid") networkEid: String, @Path("eid") eid: String, @Path("setting") setting: String,
        @Field("value") value: Boolean,
    )

    @GET("$MESSAGE/options")
    suspend fun getOptions(@Path("networkEid") networkEid: String, @Path("eid") eid: String): MessageOptionsResponse

    @GET("$MESSAGE/history")
    suspend fun getHistory(@Path("networkEid") networkEid: String, @Path("eid") eid: String): List<EditHistoryResponse>

    @GET("$MESSAGE/translation")
    suspend fun getTranslation(@Path("networkEid") networkEid: String, @Path("eid") eid: String): TranslationModel

    /**
     * until is a form field, and Retrofit leaves a null field out of the form, so a pin with no
     * end sends no until at all.
     */
    @FormUrlEncoded
    @POST("$MESSAGE/pin")
    suspend fun pin(@Path("networkEid") networkEid: String, @Path("eid") eid: String, @Field("until") until: Long?)

    @DELETE("$MESSAGE/pin")
    suspend fun unpin(@Path("networkEid") networkEid: String, @Path("eid") eid: String)

    @POST("$MESSAGE/report")
    suspend fun reportMessage(@Path("networkEid") networkEid: String, @Path("eid") eid: String)

    @POST("$MESSAGE/block")
    suspend fun blockMessage(@Path("networkEid") networkEid: String, @Path("eid") eid: String)

    /**
     * The path key stays eid though the argument is a user's eid, so the template still binds it.
     */
    @POST("api/v1/networks/{networkEid}/users/{eid}/report")
    suspend fun reportUser(@Path("networkEid") networkEid: String, @Path("eid") userEid: String)

    @POST("api/v1/networks/{networkEid}/users/{eid}/block")
    suspend fun blockUser(@Path("networkEid") networkEid: String, @Path("eid") userEid: String)



    @POST("$MESSAGE/end")
    suspend fun endPoll(@Path("networkEid") networkEid: String, @Path("eid") eid: String)

    /**
     * Pages comments by offset and limit, e.g. offset 10 with limit 10 asks for the second ten.
     */
    @GET("$MESSAGE/comments")
    suspend fun getComments(
        @Path("networkEid") networkEid: String, @Path("eid") eid: String, @Query("offset") offset: Int, @Query("limit") limit: Int,
    ): CommentsResponse

    @FormUrlEncoded
    @POST("$MESSAGE/comments")
    suspend fun postComment(@Path("networkEid") networkEid: String, @Path("eid") eid: String, @Field("body") body: String): CommentModel

    @GET
    suspend fun download(@Url url: String): ResponseBody
}
