package com.vallelix.ui.fragments.tasks

import java.io.Serializable

/** What the create-task screen does; passed as its navigation argument. */
sealed class TaskOperation : Serializable {
    data class Create(val taskType: TaskType, val canAssignIndividualTasks: Boolean) : TaskOperation()
    data class Edit(val taskId: String) : TaskOperation()
    data class Duplicate(val taskId: String, val itemType: String?, val origin: String?, val fromDetails: String) : TaskOperation()
}
