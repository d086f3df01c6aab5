package com.vallelix.storage.repository.task

import android.content.Context
import com.google.gson.Gson
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Filters
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Order
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria.Sorting
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** The applied sort & filter criteria of the task lists, kept per network in the app's preferences. */
@Singleton
class TaskSortAndFilterRepository @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("task_sort_and_filter", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val saves = MutableStateFlow(0)

    fun getCriteria(networkEid: String): TaskSortAndFilterCriteria =
        preferences.getString(networkEid, null)?.let { gson.fromJson(it, TaskSortAndFilterCriteria::class.java) }
            ?: TaskSortAndFilterCriteria(Sorting.CREATION_DATE, Order.DESCENDING, Filters())

    fun saveCriteria(networkEid: String, criteria: TaskSortAndFilterCriteria) {
        preferences.edit().putString(networkEid, gson.toJson(criteria)).apply()
        saves.value++
    }

    /** The stored criteria now and after every save that changes them. */
    fun observeCriteria(networkEid: String): Flow<TaskSortAndFilterCriteria> =
        saves.map { getCriteria(networkEid) }.distinctUntilChanged()

    data class TaskSortAndFilterCriteria(val sortBy: Sorting, val order: Order, val filters: Filters) {
        enum class Sorting { DUE_DATE, CREATION_DATE, ASSIGNEE, TASK_NAME }

        enum class Order { ASCENDING, DESCENDING }

        /** Ordinals travel to the due-date filter screen, so the order of the values is fixed. */
        enum class DueDateFilter { TODAY, TOMORROW, THIS_WEEK, OVERDUE }

        enum class AssigneeFilterType { INDIVIDUAL, DEPARTMENT, BUSINESS_UNIT, GROUP }

        data class AssigneeFilter(val eid: String, val assigneeFilterType: AssigneeFilterType?)

        data class Filters(
            val showCompletedTask: Boolean = false,
            val showAssignedByMe: Boolean = false,
            val tagEidList: List<String> = emptyList(),
            val dueDateFilterList: List<DueDateFilter> = emptyList(),
            val assigneeFilterList: List<AssigneeFilter> = emptyList(),
        ) {
            /** Active filters, as the tasks menu badge counts them: each tag, due date and assignee, and "assigned by me". */
            val count: Int
                get() = tagEidList.size + dueDateFilterList.size + assigneeFilterList.size + if (showAssignedByMe) 1 else 0
        }
    }
}
