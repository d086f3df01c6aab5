/*
 * The requests the tasks screen sends to TasksInteractor.
 */
package com.vallelix.viewmodel.tasks

sealed class TasksAction {
    /**
     * The three Subscribe actions start long-lived streams; sending one again replaces its
     * previous stream.
     */
    data class SubscribeToData(val networkEid: String) : TasksAction()
    data class SubscribeToSortFilterOptions(val networkEid: String) : TasksAction()
    data class SubscribeToEmitter(val networkEid: String) : TasksAction()
    /**
     * Page 0 is reported as the first page when loading finishes; isRefresh is echoed back in
     * LoadingStarted.
     */
    data class LoadMyTasksData(val networkEid: String, val isRefresh: Boolean, val page: Int) : TasksAction()
    data class LoadOtherTasksData(val networkEid: String, val isRefresh: Boolean, val page: Int) : TasksAction()
    data class UpdateStatus(val networkEid: String, val taskEid: String, val completed: Boolean) : TasksAction()
    /**
     * Both reload the two lists from page 0 once a network id is known.
     */
    object ShowCompletedTasks : TasksAction()
    object HideCompletedTasks : TasksAction()
    data class DeleteMyTask(val networkEid: String, val taskEid: String) : TasksAction()
    data class DeleteOtherTask(val networkEid: String, val taskEid: String) : TasksAction()
    data class LoadCreateTaskPermissions(val networkEid: String) : TasksAction()
}
