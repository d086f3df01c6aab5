/*
 * Keeps the loaded pages of the "my" and "other" task lists in one StateFlow and patches them
 * after each server call. fetchTasks pages through TaskService and records each list's last
 * criteria in queries. refresh replays those criteria, and updateStatus reads them to decide
 * whether a completed task leaves a list. Status changes and deletions adjust the lists and their
 * totals locally. Creating or editing a task reloads the first page of every list fetched so far.
 */
package com.vallelix.storage.repository.task

import com.vallelix.api.webservice.TaskService
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import javax.inject.Inject
import javax.inject.Singleton

/** The loaded pages of both task lists, kept in memory; mutations go to the server and into the lists. */
@Singleton
class TaskRepository @Inject constructor(private val taskService: TaskService) {

    /**
     * The totals are the server's counts and can exceed the loaded list sizes. feedbackUrl comes
     * from whichever list loaded last.
     */
    data class TasksData(
        val myTasks: List<TaskModel> = emptyList(),
        val otherTasks: List<TaskModel> = emptyList(),
        val myTasksTotal: Int = 0,
        val otherTasksTotal: Int = 0,
        val feedbackUrl: String? = null,
    )

    private data class Query(val criteria: TaskSortAndFilterCriteria?, val onlyPending: Boolean)

    private val data = MutableStateFlow(TasksData())
    /**
     * Keyed by mine, with true for my tasks. It holds only lists fetched at least once, so refresh
     * skips the others.
     */
    private val queries = mutableMapOf<Boolean, Query>()

    /** The task version of the server as of the last first page loaded. */
    @Volatile
    var version = -1
        private set

    fun observeTasks(): Flow<TasksData> = data

    /**
     * Loads my (or other) tasks; page 0 replaces the list, a later page adds the tasks after those loaded (the
     * server's page holding the next one, less those shown), so none is skipped after a removal. Returns whether
     * more pages follow.
     */
    suspend fun fetchTasks(networkEid: String, mine: Boolean, page: Int, criteria: TaskSortAndFilterCriteria?, onlyPending: Boolean): Boolean {
        // Recorded before the request, so refresh reuses these criteria even if this call fails.
        queries[mine] = Query(criteria, onlyPending)
        val loaded = if (mine) data.value.myTasks else data.value.otherTasks
        val filters = criteria?.filters
        val assignee = filters?.assigneeFilterList?.firstOrNull()
        // The page sent is loaded.size / PAGE_SIZE, not page. With 45 tasks loaded it asks for
        // page 2, and distinctBy drops the tasks already held. Completed tasks are requested only
        // when onlyPending is false, and only the first assignee filter is sent.
        val response = taskService.getTasks(
            networkEid, if (mine) "my" else "other", if (page == 0) 0 else loaded.size / PAGE_SIZE, PAGE_SIZE,
            criteria?.sortBy?.name?.lowercase(),
            criteria?.order?.let { if (it == TaskSortAndFilterCriteria.Order.ASCENDING) "asc" else "desc" },
            !onlyPending,
            filters?.showAssignedByMe,
            filters?.tagEidList?.takeIf { it.isNotEmpty() }?.joinToString(","),
            filters?.dueDateFilterList?.takeIf { it.isNotEmpty() }?.joinToString(",") { it.name.lowercase() },
            assignee?.eid,
            assignee?.assigneeFilterType?.name?.lowercase(),
        )
        // Only first pages set version, so loading later pages never moves it.
        if (page == 0) version = response.version
        data.update {
            if (mine) {
                // distinctBy keeps the first copy of each eid. When the server returns a task
                // again, the copy already loaded stays and the returned one is dropped.
                it.copy(myTasks = ((if (page == 0) emptyList() else it.myTasks) + response.tasks).distinctBy(TaskModel::eid), myTasksTotal = response.total, feedbackUrl = response.feedbackUrl)
            } else {
                it.copy(otherTasks = ((if (page == 0) emptyList() else it.otherTasks) + response.tasks).distinctBy(TaskModel::eid), otherTasksTotal = response.total, feedbackUrl = response.feedbackUrl)
            }
        }
        return response.hasMore
    }

    /** Reloads the first page of both lists with the last criteria used. */
    suspend fun refresh(networkEid: String) {
        // Iterates a copy of queries, because fetchTasks writes to it during the loop. The lists
        // load one after another, and an exception stops the rest.
        queries.toMap().forEach { (mine, query) -> fetchTasks(networkEid, mine, 0, query.criteria, query.onlyPending) }
    }

    suspend fun updateStatus(networkEid: String, taskEid: String, completed: Boolean) {
        // The task the server returns replaces the local copy; isCompleted is not flipped locally.
        val task = taskService.updateStatus(networkEid, taskEid, TaskService.TaskStatus(completed))
        data.update { tasks ->
            val hide = { mine: Boolean -> completed && queries[mine]?.onlyPending == true }
            tasks.copy(
                myTasks = tasks.myTasks.replace(task, hide(true)),
                otherTasks = tasks.otherTasks.replace(task, hide(false)),
                myTasksTotal = tasks.myTasksTotal - if (hide(true) && tasks.myTasks.any { it.eid == taskEid }) 1 else 0,
                otherTasksTotal = tasks.otherTasksTotal - if (hide(false) && tasks.otherTasks.any { it.eid == taskEid }) 1 else 0,
            )
        }
    }

    suspend fun deleteTask(networkEid: String, taskEid: String) {
        taskService.deleteTask(networkEid, taskEid)
        // Each list's total drops by one only if that list held the task.
        data.update { tasks ->
            tasks.copy(
                myTasks = tasks.myTasks.filter { it.eid != taskEid },
                otherTasks = tasks.otherTasks.filter { it.eid != taskEid },
                myTasksTotal = tasks.myTasksTotal - if (tasks.myTasks.any { it.eid == taskEid }) 1 else 0,
                otherTasksTotal = tasks.otherTasksTotal - if (tasks.otherTasks.any { it.eid == taskEid }) 1 else 0,
            )
        }
    }

    suspend fun getTask(networkEid: String, taskEid: String): TaskModel = taskService.getTask(networkEid, taskEid)

    suspend fun createTask(networkEid: String, body: TaskService.TaskBody) {
        taskService.createTask(networkEid, body)
        // Reloads page 0 of each fetched list, which replaces any later pages loaded. Lists never
        // fetched stay empty.
        refresh(networkEid)
    }

    suspend fun editTask(networkEid: String, taskEid: String, body: TaskService.TaskBody) {
        taskService.editTask(networkEid, taskEid, body)
        refresh(networkEid)
    }

    /**
     * With remove, every entry with the eid is dropped. Otherwise each match is swapped for the
     * server copy and the order is kept.
     */
    private fun List<TaskModel>.replace(task: TaskModel, remove: Boolean) =
        if (remove) filter { it.eid != task.eid } else map { if (it.eid == task.eid) task else it }

    companion object {
        /**
         * Used both as the request limit and to turn the loaded count into a page number in
         * fetchTasks.
         */
        const val PAGE_SIZE = 20
    }
}
