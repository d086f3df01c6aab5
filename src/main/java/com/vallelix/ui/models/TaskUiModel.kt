/*
 * Holds ready-to-render task rows whose flags drive the list. canEdit and canDelete decide the
 * item menu entries, and eid names the task in status, edit, duplicate and delete calls.
 */
package com.vallelix.ui.models

import com.vallelix.ui.fragments.tasks.TaskType
import java.net.URL
import java.util.Date

/** A row of a task list: a task or the feedback invitation. */
sealed class TaskUiModel {
    data class TaskItemUiModel(
        val eid: String,
        val title: String,
        val completed: Boolean,
        val taskAssignedLabel: String?,
        val taskCompletedByLabel: String?,
        val isMeRestricted: Boolean,
        val hasAttachments: Boolean,
        val isShared: Boolean,
        val isSplit: Boolean,
        val iconUrl: String?,
        val dueDate: Date?,
        val taskType: TaskType,
        val hasMenuButton: Boolean,
        val canEdit: Boolean,
        val canDelete: Boolean,
        val canRespond: Boolean,
        val authorName: String?,
        val isMyTask: Boolean,
    ) : TaskUiModel()

    data class TaskFeedbackUiModel(val feedbackUrl: URL) : TaskUiModel()
}
