package com.vallelix.ui.fragments.tasks

import com.vallelix.module.data.model.domain.HasTaskModel

/** Kind of task; [type] is the API's task type, [recipientType] the entity type of its assignee. */
enum class TaskType(val type: String, val recipientType: String) {
    NONE("", ""),
    INDIVIDUAL("individual", "user"),
    SHARED("shared", "group"),
    SPLIT("split", "group");

    companion object {
        fun fromDomain(type: HasTaskModel.Type?): TaskType = when (type) {
            HasTaskModel.Type.INDIVIDUAL -> INDIVIDUAL
            HasTaskModel.Type.SHARED -> SHARED
            HasTaskModel.Type.SPLIT -> SPLIT
            else -> NONE
        }
    }
}
