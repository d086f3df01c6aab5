/*
 * Retrofit calls that page a network's users, either network-wide or within one group, and read
 * the network's groups or a single group by eid.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.GroupModel
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PeopleService {
    /**
     * Both user lists page by limit and offset and return a bare list, with no total or hasMore
     * field like TasksPage has.
     */
    @GET("api/v1/networks/{networkEid}/users")
    suspend fun getUsers(@Path("networkEid") networkEid: String, @Query("limit") limit: Int, @Query("offset") offset: Int): List<UserResponse>

    @GET("api/v1/networks/{networkEid}/groups/{groupEid}/members")
    suspend fun getGroupMembers(
        @Path("networkEid") networkEid: String,
        @Path("groupEid") groupEid: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): List<UserResponse>

    @GET("api/v1/networks/{networkEid}/groups")
    suspend fun getGroups(@Path("networkEid") networkEid: String): List<GroupModel>

    @GET("api/v1/networks/{networkEid}/groups/{groupEid}")
    suspend fun getGroup(@Path("networkEid") networkEid: String, @Path("groupEid") groupEid: String): GroupModel
}
