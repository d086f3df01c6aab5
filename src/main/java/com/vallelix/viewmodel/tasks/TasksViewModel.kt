/*
 * Turns UI calls into TasksAction values, each carrying the network eid read at construction, and
 * hands them to the CoViewModel base through postAction. TasksResult values are folded by
 * stateReducer into one immutable TasksState. That state holds two parallel collections, my tasks
 * and other tasks, each with its own loading, refreshing, scroll-reset and last-page flags. It
 * also carries one-shot events for errors, filter changes, create-task permissions and new
 * information. On LoadingSucceeded, domain tasks become list items through toUiModel, which builds
 * labels from StringProvider and can put a feedback row first.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.module.data.model.domain.HasTaskModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.module.data.model.domain.TaskModel
import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.TaskUiModel
import com.vallelix.usecase.StringProvider
import com.vallelix.util.SharedStorageUtils
import com.vallelix.viewmodel.coroutines.CoViewModel
import com.vallelix.viewmodel.rx.OneShot
import java.net.URL

/**
 * The interactor is passed to the base class and also kept here, so showingOnlyPendingTasks can
 * read it directly.
 */
class TasksViewModel(
    private val interactor: TasksInteractor,
    sharedStorageUtils: SharedStorageUtils,
    private val stringProvider: StringProvider,
) : CoViewModel<TasksAction, TasksResult, TasksState>(interactor) {
    /**
     * Read once, when the object is built, because sharedStorageUtils is not stored. The !! makes
     * construction throw if no network eid is saved, and every action below sends this one
     * captured value.
     */
    private var networkEid: String = sharedStorageUtils.networkEid!!

    fun getStringProvider(): StringProvider = stringProvider

    /**
     * Posts two subscriptions in a fixed order: the task data first, then the sort and filter
     * options.
     */
    fun subscribe() {
        postAction(TasksAction.SubscribeToData(networkEid))
        postAction(TasksAction.SubscribeToSortFilterOptions(networkEid))
    }

    fun subscribeToEmitter() {
        postAction(TasksAction.SubscribeToEmitter(networkEid))
    }

    /**
     * Sends false for the refresh argument together with the requested page. The refresh methods
     * below send true and always page 0.
     */
    fun fetchMyTasksData(page: Int = 0) {
        postAction(TasksAction.LoadMyTasksData(networkEid, false, page))
    }

    fun fetchOtherTasksData(page: Int = 0) {
        postAction(TasksAction.LoadOtherTasksData(networkEid, false, page))
    }

    /**
     * A refresh always starts again from page 0, whatever page was loaded last.
     */
    fun refreshMyTasksData() {
        postAction(TasksAction.LoadMyTasksData(networkEid, true, 0))
    }

    fun refreshOtherTasksData() {
        postAction(TasksAction.LoadOtherTasksData(networkEid, true, 0))
    }

    fun updateTaskStatus(taskEid: String, completed: Boolean) {
        postAction(TasksAction.UpdateStatus(networkEid, taskEid, completed))
    }

    fun showCompletedTasks() {
        postAction(TasksAction.ShowCompletedTasks)
    }

    fun hideCompletedTasks() {
        postAction(TasksAction.HideCompletedTasks)
    }

    /**
     * Comes straight from the interactor rather than from TasksState, so it shows the interactor's
     * current value even before any result has been reduced.
     */
    val showingOnlyPendingTasks: Boolean get() = interactor.showOnlyPendingTasks

    fun deleteMyTask(taskEid: String) {
        postAction(TasksAction.DeleteMyTask(networkEid, taskEid))
    }

    fun deleteOtherTask(taskEid: String) {
        postAction(TasksAction.DeleteOtherTask(networkEid, taskEid))
    }

    /**
     * The answer comes back as TasksResult.CreateTaskPermissions, which the reducer sends out as
     * the createTask one-shot holding the two assignment flags.
     */
    fun startCreateTask() {
        postAction(TasksAction.LoadCreateTaskPermissions(networkEid))
    }

    /**
     * Both collections start with no items, isLoading true, areTasksEmpty true and isLastPage
     * false, so paging is not blocked. All one-shot events start empty and all counts start at
     * zero.
     */
    override fun getDefaultState() =
        TasksState(
            myTasksState = TasksState.TasksCollectionState(
                items = listOf(),
                isLoading = true,
                isRefreshing = false,
                resetScrollPosition = OneShot.empty(),
                areTasksEmpty = true,
                isLastPage = false,
            ),
            otherTasksState = TasksState.TasksCollectionState(
                items = listOf(),
                isLoading = true,
                isRefreshing = false,
                resetScrollPosition = OneShot.empty(),
                areTasksEmpty = true,
                isLastPage = false,
            ),
            error = OneShot.empty(),
            sortAndFilterOptionsChanged = OneShot.empty(),
            createTask = OneShot.empty(),
            badgeCount = 0,
            newInformationAvailable = OneShot.empty(),
            myTasksTotalCount = 0,
            otherTasksTotalCount = 0,
        )

    /**
     * Each branch copies the previous state and changes only the fields it names. A fresh OneShot
     * is created every time, so each result of that kind produces a new event, even if its content
     * is unchanged.
     */
    override fun stateReducer(): (TasksState, TasksResult) -> TasksState =
        { prevState, newResult ->
            when (newResult) {
                is TasksResult.Error -> {
                    // A general error sets only the error event. Neither collection's loading
                    // flags are cleared, unlike the per-collection Error results below.
                    prevState.copy(error = OneShot(newResult.throwable))
                }

                is TasksResult.SortAndFilterOptionsChanged -> {
                    // The badge shows the filter count exactly as it arrives. For example, a
                    // filterCount of 2 gives badgeCount 2, and 0 clears the badge value.
                    prevState.copy(
                        sortAndFilterOptionsChanged = OneShot(Unit),
                        badgeCount = newResult.filterCount,
                    )
                }

                TasksResult.NewTasksAvailable ->
                    prevState.copy(
                        newInformationAvailable = OneShot(Unit),
                    )

                is TasksResult.CreateTaskPermissions ->
                    prevState.copy(
                        createTask = OneShot(
                            TasksState.CreateTaskState(
                                newResult.canAssignGroupTasks,
                                newResult.canAssignIndividualTasks,
                            ),
                        ),
                    )

                is TasksResult.MyTasks.Error -> {
                    // Clears both isLoading and isRefreshing for this collection, so a failed page
                    // or refresh does not leave a spinner flag set, and also raises the shared
                    // error event.
                    prevState.copy(
                        myTasksState = prevState.myTasksState.copy(
                            isLoading = false,
                            isRefreshing = false,
                        ),
                        error = OneShot(newResult.throwable),
                    )
                }

                is TasksResult.MyTasks.HasMoreChanged -> {
                    // isLastPage is the inverse of hasMore: hasMore false gives isLastPage true,
                    // which marks that no further page is expected.
                    prevState.copy(
                        myTasksState = prevState.myTasksState.copy(
                            isLastPage = !newResult.hasMore,
                        ),
                    )
                }

                is TasksResult.MyTasks.LoadingFinished -> {
                    // Both flags are cleared whichever one LoadingStarted set. The scroll reset
                    // fires only for the first page, so when page 2 or later finishes, the reset
                    // is replaced with an empty OneShot.
                    prevState.copy(
                        myTasksState = prevState.myTasksState.copy(
                            isLoading = false,
                            isRefreshing = false,
                            resetScrollPosition = if (newResult.isFirstPage) OneShot(Unit) else OneShot.empty(),
                        ),
                    )
                }

                is TasksResult.MyTasks.LoadingStarted -> {
                    // A refresh sets only isRefreshing, and a plain load sets only isLoading. The
                    // other flag keeps its previous value.
                    if (newResult.isRefreshing) {
                        prevState.copy(myTasksState = prevState.myTasksState.copy(isRefreshing = true))
                    } else {
                        prevState.copy(myTasksState = prevState.myTasksState.copy(isLoading = true))
                    }
                }

                is TasksResult.OtherTasks.Error -> {
                    // Same handling as the MyTasks branches, applied to otherTasksState instead.
                    prevState.copy(
                        otherTasksState = prevState.otherTasksState.copy(
                            isLoading = false,
                            isRefreshing = false,
                        ),
                        error = OneShot(newResult.throwable),
                    )
                }

                is TasksResult.OtherTasks.HasMoreChanged -> {
                    prevState.copy(
                        otherTasksState = prevState.otherTasksState.copy(
                            isLastPage = !newResult.hasMore,
                        ),
                    )
                }

                is TasksResult.OtherTasks.LoadingFinished -> {
                    prevState.copy(
                        otherTasksState = prevState.otherTasksState.copy(
                            isLoading = false,
                            isRefreshing = false,
                            resetScrollPosition = if (newResult.isFirstPage) OneShot(Unit) else OneShot.empty(),
                        ),
                    )
                }

                is TasksResult.OtherTasks.LoadingStarted -> {
                    if (newResult.isRefreshing) {
                        prevState.copy(otherTasksState = prevState.otherTasksState.copy(isRefreshing = true))
                    } else {
                        prevState.copy(otherTasksState = prevState.otherTasksState.copy(isLoading = true))
                    }
                }

                is TasksResult.LoadingSucceeded -> {
                    // Both lists are replaced together, and loading flags stay as they are until
                    // LoadingFinished arrives. areTasksEmpty counts only domain tasks, so a list holding
                    // just the feedback row is still empty.
                    prevState.copy(
                        myTasksState = prevState.myTasksState.copy(
                            items = toUiModel(
                                newResult.myTasks,
                                newResult.activeUserEid,
                                true,
                            ).addFeedbackIfNecessary(
                                newResult.isFeedbackActive,
                                newResult.feedbackUrl,
                            ),
                            areTasksEmpty = newResult.myTasks.isEmpty(),
                        ),
                        otherTasksState = prevState.otherTasksState.copy(
                            items = toUiModel(
                                newResult.otherTasks,
                                newResult.activeUserEid,
                                false,
                            ).addFeedbackIfNecessary(
                                newResult.isFeedbackActive,
                                newResult.feedbackUrl,
                            ),
                            areTasksEmpty = newResult.otherTasks.isEmpty(),
                        ),
                        myTasksTotalCount = newResult.tasksTotalCount.myTasksTotalCount,
                        otherTasksTotalCount = newResult.tasksTotalCount.otherTasksTotalCount,
                    )
                }
            }
        }

    // Maps domain tasks to list items as seen by the active user.
    private fun toUiModel(
        list: List<TaskModel>,
        activeUserEid: String,
        isMyTasks: Boolean,
    ): List<TaskUiModel.TaskItemUiModel> {
        // Works out permissions, labels and icon for each task from the active user's point of
        // view. isMyTasks chooses between author-based labels for the my-tasks list and
        // assignee-based labels for the other list.
        return list.map {
            // True if any recipient's eid matches the active user. A task with no recipients gives
            // false.
            val isAssignedToMe = it.recipients.any { recipient ->
                recipient.eid == activeUserEid
            }
            // A substring test on the whole permissions string, while canRespond below splits on
            // commas and needs an exact entry. With "edit,change_task_status", both come out true.
            val isMeRestricted = it.permissions.contains("change_task_status")
            // permissions is treated as a comma-separated list, and each entry must equal the
            // permission value exactly to count.
            val canDeleteTask = it.permissions.split(",").contains(MessageModel.MessagePermission.DELETE.permission)
            val canEditTask = it.permissions.split(",").contains(MessageModel.MessagePermission.EDIT.permission)
            // Only the first recipient's name is used. The value is null when there are no
            // recipients.
            val assigneesName = it.recipients.firstOrNull()?.name
            val isMyTask = it.authorEid == activeUserEid
            // If completedBy is null, the eid comparison is null against a non-null String, which
            // gives false.
            val isCompletedByMe = it.completedBy?.eid == activeUserEid
            val completedByName = it.completedBy?.name?.fullName
            // In the my-tasks list, the label names the author: the "created by me" text or the
            // author's name. In the other list, it names the assignees according to the task type.
            val taskAssignedLabel = if (isMyTasks) {
                if (isMyTask) {
                    stringProvider.getCreatedByMeLabel()
                } else {
                    stringProvider.getCreatedByLabel(it.authorName)
                }
            } else {
                getTaskAssigneeLabel(
                    it.getTaskType(),
                    isAssignedToMe,
                    assigneesName,
                )
            }

            // The completed-by label is built the same way for both lists. Only the task type and
            // the user's role change it.
            val taskCompletedByLabel = getTaskCompletedByLabel(
                it.getTaskType(),
                isCompletedByMe,
                isMyTask,
                it.numAssignees,
                it.numCompleted,
                completedByName,
            )
            // isShared and isSplit are set only in the other-tasks list. The icon is the author's
            // avatar in my tasks and the first recipient's thumbnail otherwise. The menu button
            // shows when editing or deleting is allowed.
            TaskUiModel.TaskItemUiModel(
                eid = it.eid,
                title = it.title,
                completed = it.isCompleted,
                taskAssignedLabel = taskAssignedLabel,
                taskCompletedByLabel = taskCompletedByLabel,
                isMeRestricted = isMeRestricted,
                hasAttachments = it.numAttachments > 0,
                isShared = !isMyTasks && it.getTaskType() == HasTaskModel.Type.SHARED,
                isSplit = !isMyTasks && it.getTaskType() == HasTaskModel.Type.SPLIT,
                iconUrl = if (isMyTasks) it.authorAvatar else it.recipients.firstOrNull()?.thumbnailUrl,
                dueDate = it.dueDate,
                taskType = TaskType.fromDomain(it.getTaskType()),
                hasMenuButton = canEditTask || canDeleteTask,
                canEdit = canEditTask,
                canDelete = canDeleteTask,
                canRespond = it.permissions.split(",").contains("change_task_status"),
                authorName = it.authorName,
                isMyTask = isMyTask,
            )
        }
    }

    /**
     * UNKNOWN is labelled like INDIVIDUAL. A null type falls through to else, and the item gets no
     * assignee label.
     */
    private fun getTaskAssigneeLabel(type: HasTaskModel.Type?, isAssignedToMe: Boolean, assigneesName: String?) =
        when (type) {
            HasTaskModel.Type.SPLIT -> stringProvider.getSplitTaskAssigneeLabel(assigneesName)
            HasTaskModel.Type.SHARED -> stringProvider.getSharedTaskAssigneeLabel(assigneesName)
            HasTaskModel.Type.INDIVIDUAL, HasTaskModel.Type.UNKNOWN -> stringProvider.getIndividualTaskAssigneeLabel(
                isAssignedToMe,
                assigneesName,
            )
            else -> null
        }

    /**
     * For SPLIT, only the author gets a progress label, for example numAssignees 5 and
     * numCompleted 2 passed to the provider. SHARED is labelled for every viewer. Any other type,
     * or null, gives no label.
     */
    private fun getTaskCompletedByLabel(
        type: HasTaskModel.Type?,
        isCompletedByMe: Boolean,
        isMyTask: Boolean,
        numAssignees: Int,
        numCompleted: Int,
        completedByName: String?,
    ): String? {
        return when (type) {
            HasTaskModel.Type.SPLIT -> {
                if (isMyTask) {
                    stringProvider.getSplitTaskCompletedByLabel(numAssignees, numCompleted)
                } else {
                    null
                }
            }
            HasTaskModel.Type.SHARED -> {
                stringProvider.getSharedCompletedByLabel(isCompletedByMe, completedByName)
            }
            else -> {
                null
            }
        }
    }

    // Puts the feedback item at the top when feedback is active and has a URL.
    private fun List<TaskUiModel>.addFeedbackIfNecessary(
        isFeedbackActive: Boolean,
        feedbackUrl: URL?,
    ) = if (isFeedbackActive && feedbackUrl != null) {
        // The feedback row goes first, so when it is shown, index 0 of the list is not a task. For
        // example, 3 tasks give 4 items.
        listOf(TaskUiModel.TaskFeedbackUiModel(feedbackUrl)) + this
    } else {
        this
    }
}
