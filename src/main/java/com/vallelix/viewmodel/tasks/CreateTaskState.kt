/*
 * Immutable screen state for creating, editing or duplicating a task. The view model copies the
 * lasting fields forward, such as status, assignee and attachment lists. The OneShot fields carry
 * events that are consumed on first read.
 */
package com.vallelix.viewmodel.tasks

import com.vallelix.ui.fragments.tasks.TaskType
import com.vallelix.ui.models.ComposeAttachmentUiModel
import com.vallelix.ui.state.UiStateWithId
import com.vallelix.ui.state.UiStateWithIdDelegate
import com.vallelix.viewmodel.rx.OneShot
import java.util.Date

data class CreateTaskState(
    val status: Status = Status.CAN_CREATE,
    val userModel: Assignee? = null,
    val tagsText: String? = null,
    val taskType: TaskType = TaskType.NONE,
    val attachmentIds: List<String> = emptyList(),
    val editTaskTitle: OneShot<String> = OneShot.empty(),
    val editTaskDeadLine: OneShot<Date> = OneShot.empty(),
    val editTaskDescription: OneShot<String> = OneShot.empty(),
    val openTagSelection: OneShot<ArrayList<String>> = OneShot.empty(),
    val error: OneShot<Throwable> = OneShot.empty(),
    val imagesAndVideos: List<ComposeAttachmentUiModel> = emptyList(),
    val files: List<ComposeAttachmentUiModel> = emptyList(),
    val maxAttachmentCount: Int = MAX_ATTACHMENTS,
) : UiStateWithId by UiStateWithIdDelegate() {
    /**
     * Counts upload ids; the view model fills these ids and both attachment lists from the same
     * upload list.
     */
    val attachmentCount: Int get() = attachmentIds.size

    /** The assignee shown: a user, or the group of a fetched group task. */
    data class Assignee(val eid: String?, val avatarUrl: String?, val assignToText: CharSequence?)

    /**
     * The view model sets LOADING, UPLOADING or SENDING before its calls and moves on from them
     * afterwards; a failed task fetch ends in ERROR_FETCHING_TASK.
     */
    enum class Status { CAN_CREATE, LOADING, UPLOADING, SENDING, TASK_END_OPERATION_COMPLETED, TASK_END_OPERATION_COMPLETED_SHOW_MESSAGE, ERROR_FETCHING_TASK }

    companion object {
        const val MAX_ATTACHMENTS = 5
    }
}
