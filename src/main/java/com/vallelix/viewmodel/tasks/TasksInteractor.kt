/*
 * Turns task screen actions into TasksResult streams for a CoViewModel. Subscribe actions keep
 * streams open over the repositories. Loads, status changes, deletes and permission checks each
 * run as a short flow. The flows share three fields: the last sort and filter criteria and the
 * pending-only flag, both written by the criteria stream and read by every load, and the network
 * id of the last load, which Show/HideCompletedTasks reuse. Loads made before the criteria stream
 * first emits use null criteria.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.api.webservice.TaskService
import com.vallelix.storage.repository.task.TaskRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository
import com.vallelix.storage.repository.task.TaskSortAndFilterRepository.TaskSortAndFilterCriteria
import com.vallelix.usecase.ListenForTaskUpdatesUseCase
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.rx.CoInteractor
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class TasksInteractor @Inject constructor(
    private val taskRepository: TaskRepository,
    private val taskSortAndFilterRepository: TaskSortAndFilterRepository,
    private val listenForTaskUpdatesUseCase: ListenForTaskUpdatesUseCase,
    private val taskService: TaskService,
    private val sharedStorageUtils: SharedStorageUtils,
) : CoInteractor<TasksAction, TasksResult> {

    /** Follows the applied "show completed tasks" filter until ShowCompletedTasks/HideCompletedTasks set it. */
    var showOnlyPendingTasks = true
        /**
         * Written by the criteria stream and by Show/HideCompletedTasks; whichever writes last
         * decides the next load.
         */
        private set
    /**
     * Null until the criteria stream first emits; passed as it is to each fetch.
     */
    private var criteria: TaskSortAndFilterCriteria? = null
    /**
     * Set by every load, so it holds the network of the most recent load.
     */
    private var networkEid: String? = null

    /** Subscriptions replace their previous run; every other action runs at once, side by side. */
    override fun actionProcessor(action: Flow<TasksAction>): Flow<TasksResult> = merge(
        action.filterIsInstance<TasksAction.SubscribeToData>().flatMapLatest { observeData() },
        action.filterIsInstance<TasksAction.SubscribeToSortFilterOptions>().flatMapLatest { observeCriteria(it.networkEid) },
        action.filterIsInstance<TasksAction.SubscribeToEmitter>().flatMapLatest {
            // Each update only signals that new tasks exist; no data is loaded.
            listenForTaskUpdatesUseCase.observeUpdates().map { TasksResult.NewTasksAvailable }
        },
        action.filterNot {
            // The subscribe actions are excluded here because the streams above handle them.
            it is TasksAction.SubscribeToData || it is TasksAction.SubscribeToSortFilterOptions || it is TasksAction.SubscribeToEmitter
        }.flatMapMerge { process(it) },
    )

    /**
     * Emits the full result again on each repository change. A missing user id becomes an empty
     * string, and feedback counts as active exactly when a feedback url is present.
     */
    private fun observeData(): Flow<TasksResult> = taskRepository.observeTasks().map {
        TasksResult.LoadingSucceeded(
            it.myTasks,
            it.otherTasks,
            sharedStorageUtils.userEid.orEmpty(),
            it.feedbackUrl != null,
            it.feedbackUrl?.let { url -> URL(url) },
            TasksResult.TotalCount(it.myTasksTotal, it.otherTasksTotal),
        )
    }

    private fun observeCriteria(networkEid: String): Flow<TasksResult> =
        taskSortAndFilterRepository.observeCriteria(networkEid).map<_, TasksResult> {
            criteria = it
            // Example: showCompletedTask true sets the flag to false, so later loads also fetch
            // completed tasks.
            showOnlyPendingTasks = !it.filters.showCompletedTask
            TasksResult.SortAndFilterOptionsChanged(it.filters.count)
        }.catch { emit(TasksResult.Error(it)) }

    private fun process(action: TasksAction): Flow<TasksResult> = when (action) {
        is TasksAction.LoadMyTasksData -> load(action.networkEid, true, action.isRefresh, action.page)
        is TasksAction.LoadOtherTasksData -> load(action.networkEid, false, action.isRefresh, action.page)
        is TasksAction.UpdateStatus -> run { taskRepository.updateStatus(action.networkEid, action.taskEid, action.completed) }
        is TasksAction.DeleteMyTask -> run { taskRepository.deleteTask(action.networkEid, action.taskEid) }
        is TasksAction.DeleteOtherTask -> run { taskRepository.deleteTask(action.networkEid, action.taskEid) }
        is TasksAction.LoadCreateTaskPermissions -> flow<TasksResult> {
            val permissions = taskService.getPermissions(action.networkEid)
            emit(TasksResult.CreateTaskPermissions(permissions.canAssignGroupTasks, permissions.canAssignIndividualTasks))
        }.catch { emit(TasksResult.Error(it)) }
        TasksAction.ShowCompletedTasks -> reloadWithPending(false)
        TasksAction.HideCompletedTasks -> reloadWithPending(true)
        else -> emptyFlow()
    }

    private fun reloadWithPending(onlyPending: Boolean): Flow<TasksResult> {
        showOnlyPendingTasks = onlyPending
        // The flag is stored first, so even without a previous load it applies to the next one.
        val networkEid = networkEid ?: return emptyFlow()
        // Both lists restart at page 0 at the same time, without a refresh indicator.
        return merge(load(networkEid, true, false, 0), load(networkEid, false, false, 0))
    }

    private fun load(networkEid: String, mine: Boolean, isRefresh: Boolean, page: Int): Flow<TasksResult> = flow {
        // Recorded before the fetch, so even a failed load sets the network for later reloads.
        this@TasksInteractor.networkEid = networkEid
        emit(if (mine) TasksResult.MyTasks.LoadingStarted(isRefresh) else TasksResult.OtherTasks.LoadingStarted(isRefresh))
        // The returned flag is reported next as HasMoreChanged.
        val hasMore = taskRepository.fetchTasks(networkEid, mine, page, criteria, showOnlyPendingTasks)
        emit(if (mine) TasksResult.MyTasks.HasMoreChanged(hasMore) else TasksResult.OtherTasks.HasMoreChanged(hasMore))
        // Example: page 0 emits LoadingStarted, HasMoreChanged and LoadingFinished(true); page 2
        // ends with LoadingFinished(false). A failure emits the list's own Error after
        // LoadingStarted.
        emit(if (mine) TasksResult.MyTasks.LoadingFinished(page == 0) else TasksResult.OtherTasks.LoadingFinished(page == 0))
    }.catch { emit(if (mine) TasksResult.MyTasks.Error(it) else TasksResult.OtherTasks.Error(it)) }

    /**
     * Emits nothing on success; only a failure produces a result.
     */
    private fun run(block: suspend () -> Unit): Flow<TasksResult> =
        flow<TasksResult> { block() }.catch { emit(TasksResult.Error(it)) }
}
