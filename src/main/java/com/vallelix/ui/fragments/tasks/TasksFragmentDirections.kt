/*
 * Builds the navigation actions of the tasks screen. The create-task action wraps a TaskOperation
 * in the destination's argument bundle; the other two carry only an action id.
 */
package com.vallelix.ui.fragments.tasks

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.vallelix.ihg.R

class TasksFragmentDirections private constructor() {
    private data class ActionToCreateTaskScreen(val createTaskOperation: TaskOperation) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_createTaskScreen

        /**
         * The bundle is built from CreateTaskFragmentArgs on each call, so the operation reaches
         * the create-task screen as its navigation argument.
         */
        override fun getArguments(): Bundle = CreateTaskFragmentArgs(createTaskOperation).toBundle()
    }

    companion object {
        fun actionToCreateTaskScreen(createTaskOperation: TaskOperation): NavDirections =
            ActionToCreateTaskScreen(createTaskOperation)

        fun actionTasksScreenToTaskSortAndFilterScreen(): NavDirections =
            ActionOnlyNavDirections(R.id.action_tasksScreen_to_taskSortAndFilterScreen)

        fun actionTasksScreenToTaskSortAndFilterScreenTabbedView(): NavDirections =
            ActionOnlyNavDirections(R.id.action_tasksScreen_to_taskSortAndFilterScreenTabbedView)
    }
}
