/*
 * Describes one immutable snapshot of a task screen with two independently loaded and paged lists,
 * plus shared events, counts and task-creation options.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.models.TaskUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot

/**
 * Each copy() runs the constructor, so every instance gets its own UiStateWithIdDelegate.
 */
data class TasksState(
    val myTasksState: TasksCollectionState,
    val otherTasksState: TasksCollectionState,
    val error: OneShot<Throwable>,
    val newInformationAvailable: OneShot<Unit>,
    val sortAndFilterOptionsChanged: OneShot<Unit>,
    val badgeCount: Int,
    val createTask: OneShot<CreateTaskState>,
    val myTasksTotalCount: Int,
    val otherTasksTotalCount: Int
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Used for both lists, so loading and paging state stay separate per list.
     */
    data class TasksCollectionState(
        val items: List<TaskUiModel>,
        val isLoading: Boolean,
        val isRefreshing: Boolean,
        val resetScrollPosition: OneShot<Unit>,
        val areTasksEmpty: Boolean,
        val isLastPage: Boolean
    )

    data class CreateTaskState(
        val canAssignGroupTasks: Boolean,
        val canAssignIndividualTasks: Boolean
    )
}
