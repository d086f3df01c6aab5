/*
 * Describes the action to the due-date filter screen as NavDirections, passing the selected
 * filters as ordinals under the argument key that TaskDueDateFilterFragment reads back.
 */
package com.vallelix.feature.tasks.sorting

import android.os.Bundle
import androidx.navigation.NavDirections
import nl.vallelix.ihg.R

class TaskSortAndFilterFragmentDirections private constructor() {
    private class ActionToTaskDueDateFilterScreen(val dueDateFilters: IntArray) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_taskDueDateFilterScreen

        /**
         * The key must stay equal to the one the filter fragment reads in onCreateView.
         */
        override fun getArguments(): Bundle = Bundle().apply { putIntArray(TaskDueDateFilterFragment.ARG_DUE_DATE_FILTERS, dueDateFilters) }
    }

    companion object {
        /** dueDateFilters: ordinals of the selected DueDateFilter values. */
        fun actionToTaskDueDateFilterScreen(dueDateFilters: IntArray): NavDirections =
            ActionToTaskDueDateFilterScreen(dueDateFilters)
    }
}
