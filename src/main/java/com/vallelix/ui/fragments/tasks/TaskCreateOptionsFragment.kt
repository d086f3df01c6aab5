/*
 * Shows a dialog of the three task kinds and hands the tapped one to the callback given to
 * setListener; if no callback is set, a tap does nothing.
 */
package com.vallelix.ui.fragments.tasks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import nl.vallelix.ihg.R

/** The options sheet of a new task: individual, shared or split. */
class TaskCreateOptionsFragment : DialogFragment() {
    private var listener: ((TaskType) -> Unit)? = null
    /**
     * Must keep the same order as the string array in onCreateDialog, because the dialog's index
     * is looked up here: tapping the second row (index 1) yields SHARED.
     */
    private val types = listOf(TaskType.INDIVIDUAL, TaskType.SHARED, TaskType.SPLIT)

    fun setListener(listener: (TaskType) -> Unit) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.TASK_CREATE_OPTIONS_TITLE)
            .setItems(arrayOf(R.string.TASK_TYPE_INDIVIDUAL, R.string.TASK_TYPE_SHARED, R.string.TASK_TYPE_SPLIT).map(::getString).toTypedArray()) { _, which ->
                listener?.invoke(types[which])
            }
            .create()

    companion object {
        const val TAG = "TaskCreateOptionsFragment"

        fun newInstance() = TaskCreateOptionsFragment()
    }
}
