/*
 * Retrofit calls that read and change a network's tasks, plus the users, recipients, tags and
 * uploads a task form uses. The list is paged by page and size and comes back as a TasksPage,
 * while separate calls return only a version number or the caller's assignment permissions. Create
 * and edit send the same TaskBody, and uploads are posted raw and later removed by the Long id
 * found in TaskUpload.
 */
package com.vallelix.api.webservice

import com.vallelix.module.data.model.api.response.UserResponse
import com.vallelix.module.data.model.domain.TaskModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Tasks, their assignees, tags and uploads. The task list takes the applied sort & filter criteria as
 * query parameters: sort (due_date|creation_date|assignee|task_name), order (asc|desc), completed
 * (false hides completed tasks), assignedByMe, tags and due (comma lists of tag eids / DueDateFilter
 * names in lower case), assignee and assigneeType (individual|department|business_unit|group).
 */
interface TaskService {
    /**
     * Null criteria are left out of the query while completed is always sent; e.g. page 2, size
     * 25, sort due_date, order asc and every other criterion null sends only list, page, size,
     * sort, order and completed.
     */
    @GET("api/v1/networks/{networkEid}/tasks")
    suspend fun getTasks(
        @Path("networkEid") networkEid: String,
        @Query("list") list: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("completed") completed: Boolean,
        @Query("assignedByMe") assignedByMe: Boolean?,
        @Query("tags") tags: String?,
        @Query("due") due: String?,
        @Query("assignee") assignee: String?,
        @Query("assigneeType") assigneeType: String?,
    ): TasksPage

    /**
     * Returns only a version number, of the same Int kind TasksPage carries.
     */
    @GET("api/v1/networks/{networkEid}/tasks/version")
    suspend fun getVersion(@Path("networkEid") networkEid: String): TasksVersion

    @GET("api/v1/networks/{networkEid}/tasks/permissions")
    suspend fun getPermissions(@Path("networkEid") networkEid: String): TaskPermissions

    @GET("api/v1/networks/{networkEid}/tasks/{taskEid}")
    suspend fun getTask(@Path("networkEid") networkEid: String, @Path("taskEid") taskEid: String): TaskModel

    @POST("api/v1/networks/{networkEid}/tasks")
    suspend fun createTask(@Path("networkEid") networkEid: String, @Body body: TaskBody): TaskModel

    @PUT("api/v1/networks/{networkEid}/tasks/{taskEid}")
    suspend fun editTask(@Path("networkEid") networkEid: String, @Path("taskEid") taskEid: String, @Body body: TaskBody): TaskModel

    /**
     * The body holds just the completed flag, so status changes without resending the task.
     */
    @PUT("api/v1/networks/{networkEid}/tasks/{taskEid}/status")
    suspend fun updateStatus(@Path("networkEid") networkEid: String, @Path("taskEid") taskEid: String, @Body body: TaskStatus): TaskModel

    @DELETE("api/v1/networks/{networkEid}/tasks/{taskEid}")
    suspend fun deleteTask(@Path("networkEid") networkEid: String, @Path("taskEid") taskEid: String)

    /**
     * Unlike PeopleService.getUsers on the same path, sends no limit or offset.
     */
    @GET("api/v1/networks/{networkEid}/users")
    suspend fun getUsers(@Path("networkEid") networkEid: String): List<UserResponse>

    @GET("api/v1/networks/{networkEid}/users/{userEid}")
    suspend fun getUser(@Path("networkEid") networkEid: String, @Path("userEid") userEid: String): UserResponse

    @GET("api/v1/networks/{networkEid}/recipients")
    suspend fun getRecipients(
        @Path("networkEid") networkEid: String,
        @Query("source") source: String,
        @Query("types") types: String,
    ): List<TaskRecipient>

    @GET("api/v1/networks/{networkEid}/tags")
    suspend fun getTags(@Path("networkEid") networkEid: String): List<TaskTag>

    /**
     * kind and name travel in the query, while body carries the file as given, with whatever media
     * type the RequestBody declares.
     */
    @POST("api/v1/networks/{networkEid}/uploads")
    suspend fun upload(
        @Path("networkEid") networkEid: String,
        @Query("kind") kind: String,
        @Query("name") name: String,
        @Body body: RequestBody,
    ): TaskUpload

    /**
     * Takes the id from a TaskUpload returned by upload.
     */
    @DELETE("api/v1/networks/{networkEid}/uploads/{id}")
    suspend fun deleteUpload(@Path("networkEid") networkEid: String, @Path("id") id: Long)

    data class TasksPage(val tasks: List<TaskModel>, val total: Int, val hasMore: Boolean, val version: Int, val feedbackUrl: String?)
    data class TasksVersion(val version: Int)
    data class TaskPermissions(val canAssignGroupTasks: Boolean, val canAssignIndividualTasks: Boolean)
    data class TaskStatus(val completed: Boolean)
    /**
     * Shared by createTask and editTask; entity, deadline and duplicateOf may be null, while
     * title, type, description, attachments and tags are always present.
     */
    data class TaskBody(
        val entityEid: String?,
        val entityType: String?,
        val title: String,
        val type: String,
        val attachments: List<String>,
        val deadline: Long?,
        val description: String,
        val tags: List<String>,
        val duplicateOf: String?,
    )
    data class TaskRecipient(val eid: String, val name: String, val iconUrl: String?, val type: String)
    data class TaskTag(val eid: String, val name: String)
    data class TaskUpload(val id: Long, val name: String, val kind: String, val url: String?)
}
