/*
 * Holds a task as the server sends it and adapts two raw fields for callers. The deadline becomes
 * a Date, and the type string is mapped onto a HasTaskModel.Type constant.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

/** A task as the server sends it; [deadline] is epoch milliseconds. */
data class TaskModel(
    val eid: String,
    val title: String,
    val description: String?,
    val type: String?,
    val isCompleted: Boolean,
    val permissions: String,
    val recipients: List<Recipient>,
    val authorEid: String,
    val authorName: String?,
    val authorAvatar: String?,
    val completedBy: User?,
    val numAssignees: Int,
    val numCompleted: Int,
    val numAttachments: Int,
    val deadline: Long?,
    val tags: List<String>?,
) : HasTaskModel {
    val dueDate: Date? get() = deadline?.let { Date(it) }

    /**
     * Returns null when no constant's type equals this string, so an unknown or missing type gives
     * no Type instead of an error.
     */
    override fun getTaskType() = HasTaskModel.Type.values().firstOrNull { it.type == type }

    data class Recipient(val eid: String, val name: String?, val thumbnailUrl: String?)
    data class User(val eid: String, val name: Name?)
    data class Name(val fullName: String?)
}
