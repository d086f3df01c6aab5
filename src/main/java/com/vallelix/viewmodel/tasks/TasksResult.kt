/*
 * Results the task interactor emits for the reducer: general ones, plus results for each list
 * under MyTasks and OtherTasks, so each list tracks its own loading and errors.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.TaskModel
import java.net.URL

sealed class TasksResult {
    /**
     * A failure not tied to one list, such as a status change, delete, permissions or criteria
     * failure.
     */
    data class Error(val throwable: Throwable) : TasksResult()
    data class SortAndFilterOptionsChanged(val filterCount: Int) : TasksResult()
    object NewTasksAvailable : TasksResult()
    data class CreateTaskPermissions(val canAssignGroupTasks: Boolean, val canAssignIndividualTasks: Boolean) : TasksResult()

    sealed class MyTasks : TasksResult() {
        data class Error(val throwable: Throwable) : MyTasks()
        data class HasMoreChanged(val hasMore: Boolean) : MyTasks()
        data class LoadingFinished(val isFirstPage: Boolean) : MyTasks()
        data class LoadingStarted(val isRefreshing: Boolean) : MyTasks()
    }

    sealed class OtherTasks : TasksResult() {
        data class Error(val throwable: Throwable) : OtherTasks()
        data class HasMoreChanged(val hasMore: Boolean) : OtherTasks()
        data class LoadingFinished(val isFirstPage: Boolean) : OtherTasks()
        data class LoadingStarted(val isRefreshing: Boolean) : OtherTasks()
    }

    /**
     * One snapshot of both lists from the repository, emitted again on every change.
     */
    data class LoadingSucceeded(
        val myTasks: List<TaskModel>,
        val otherTasks: List<TaskModel>,
        val activeUserEid: String,
        val isFeedbackActive: Boolean,
        val feedbackUrl: URL?,
        val tasksTotalCount: TotalCount,
    ) : TasksResult()

    /**
     * The totals for each list as the repository reports them.
     */
    data class TotalCount(val myTasksTotalCount: Int, val otherTasksTotalCount: Int)
}
