/*
 * Binds task list rows for a DelegatableAdapter: one delegate fills a task row from a
 * TaskItemUiModel and reports tick and menu taps, the other shows a feedback row that passes its
 * URL on tap. Their view types come from different model classes, so one list can mix both.
 */
package com.vallelix.controller.adapter.delegates

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.ViewUtils
import com.vallelix.ui.models.TaskUiModel.TaskFeedbackUiModel
import com.vallelix.ui.models.TaskUiModel.TaskItemUiModel
import com.vallelix.usecase.StringProvider
import java.text.DateFormat
import java.net.URL
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.RowTaskItemBinding

/** A task row: tick to change its status (when allowed), overflow menu when it may be edited or deleted. */
class TaskItemDelegate(
    private val stringProvider: StringProvider,
    private val onStatusChanged: (TaskItemUiModel, Boolean) -> Unit,
    private val onMenuClicked: (TaskItemUiModel, View) -> Unit,
) : AdapterDelegate<TaskItemUiModel, TaskItemDelegate.ViewHolder> {
    override fun getViewType() = TaskItemUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is TaskItemUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(RowTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: TaskItemUiModel, holder: ViewHolder) = with(holder.binding) {
        titleTextView.text = item.title
        // Adds or clears only the strike-through bit and keeps other paint flags, so a recycled
        // row of a completed task loses its line.
        titleTextView.paintFlags = if (item.completed) titleTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else titleTextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        // The old listener is removed before isChecked is set, so rebinding does not report a
        // status change; the new listener captures this item.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.completed
        checkBox.isEnabled = item.isMeRestricted
        checkBox.setOnCheckedChangeListener { _, checked -> onStatusChanged(item, checked) }
        assignedTextView.text = item.taskAssignedLabel
        assignedTextView.isVisible = item.taskAssignedLabel != null
        completedByTextView.text = item.taskCompletedByLabel
        completedByTextView.isVisible = item.taskCompletedByLabel != null
        dueDateTextView.text = item.dueDate?.let {
            // MEDIUM date and SHORT time in the default locale are placed into TASK_DUE.
            root.context.getString(R.string.TASK_DUE, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it))
        }
        dueDateTextView.isVisible = item.dueDate != null
        // Joins the marks that apply with a middle dot, e.g. shared plus attachments gives two
        // labels joined by " · "; none gives empty text and a hidden view.
        marksTextView.text = listOfNotNull(
            R.string.TASK_MARK_SHARED.takeIf { item.isShared },
            R.string.TASK_MARK_SPLIT.takeIf { item.isSplit },
            R.string.TASK_MARK_ATTACHMENTS.takeIf { item.hasAttachments },
        ).joinToString(" · ") { stringProvider.getString(it) }
        marksTextView.isVisible = marksTextView.text.isNotEmpty()
        ViewUtils.loadNetworkImageWithCropping(avatarImageView.target, item.iconUrl)
        menuButton.isVisible = item.hasMenuButton
        // Passes the tapped button view along with the task.
        menuButton.setOnClickListener { onMenuClicked(item, it) }
    }

    class ViewHolder(val binding: RowTaskItemBinding) : RecyclerView.ViewHolder(binding.root)
}

/** The feedback invitation at the top of a task list. */
class TaskFeedbackDelegate(private val onClick: (URL) -> Unit) : AdapterDelegate<TaskFeedbackUiModel, RecyclerView.ViewHolder> {
    override fun getViewType() = TaskFeedbackUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is TaskFeedbackUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_task_feedback, parent, false)) {}

    override fun onBindViewHolder(item: TaskFeedbackUiModel, holder: RecyclerView.ViewHolder) =
        holder.itemView.setOnClickListener { onClick(item.feedbackUrl) }
}
