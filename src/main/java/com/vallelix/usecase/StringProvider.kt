/*
 * Turns string and plural resources into display text through the injected Context, filling in
 * names and counts. StringProvider covers comment and task labels, IconStringProvider one icon
 * glyph, and FilesStringProvider file sizes. Null names become empty text. The exceptions are
 * getCommentDeletedBody, which has a non-null authorName and falls through to another text when
 * deletedBy is null, and getSharedCompletedByLabel, which returns null.
 */
package com.vallelix.usecase

import android.content.Context
import android.text.format.Formatter
import androidx.annotation.StringRes
import javax.inject.Inject
import nl.vallelix.ihg.R

/** Localized texts for view models, mappers and renderers. */
class StringProvider @Inject constructor(private val context: Context) {
    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * The count is passed twice: once to pick the plural form and once as the format argument.
     */
    fun getComments(count: Int): String = context.resources.getQuantityString(R.plurals.framework_comments, count, count)

    fun getLikers(count: Int): String = context.resources.getQuantityString(R.plurals.framework_likers, count, count)

    /**
     * The first match wins, so an admin deletion hides the author even when isDeletedByAuthor is
     * also true. Without either flag, deletedBy names who deleted the comment, and without that
     * the plain deleted text is used.
     */
    fun getCommentDeletedBody(isDeletedByAdmin: Boolean, isDeletedByAuthor: Boolean, authorName: String, deletedBy: String?): String =
        when {
            isDeletedByAdmin -> context.getString(R.string.framework_comment_deleted_by_admin)
            isDeletedByAuthor -> context.getString(R.string.framework_comment_deleted_by, authorName)
            deletedBy != null -> context.getString(R.string.framework_comment_deleted_by, deletedBy)
            else -> context.getString(R.string.framework_comment_deleted)
        }

    fun getEllipsis(text: String): String = context.getString(R.string.framework_ellipsis, text)

    fun getCreatedByMeLabel(): String = context.getString(R.string.framework_task_created_by_me)

    /**
     * A null author name gives the label with an empty name rather than "null".
     */
    fun getCreatedByLabel(authorName: String?): String = context.getString(R.string.framework_task_created_by, authorName.orEmpty())

    fun getSplitTaskAssigneeLabel(name: String?): String = context.getString(R.string.framework_task_split_for, name.orEmpty())

    fun getSharedTaskAssigneeLabel(name: String?): String = context.getString(R.string.framework_task_shared_with, name.orEmpty())

    fun getIndividualTaskAssigneeLabel(isAssignedToMe: Boolean, name: String?): String =
        if (isAssignedToMe) context.getString(R.string.framework_task_assigned_to_me)
        else context.getString(R.string.framework_task_assigned_to, name.orEmpty())

    /**
     * The format receives the completed count before the assignee count, e.g. numAssignees 5,
     * numCompleted 2 fills 2 then 5.
     */
    fun getSplitTaskCompletedByLabel(numAssignees: Int, numCompleted: Int): String =
        context.getString(R.string.framework_task_split_completed, numCompleted, numAssignees)

    /** Null when nobody has completed the task. */
    fun getSharedCompletedByLabel(isCompletedByMe: Boolean, name: String?): String? = when {
        isCompletedByMe -> context.getString(R.string.framework_task_completed_by_me)
        // Being completed by me wins over a name; with neither, the result is null.
        name != null -> context.getString(R.string.framework_task_completed_by, name)
        else -> null
    }
}

/** Glyphs shown in the icon typeface (TypefaceUtils.getTypefaceAwesome). */
class IconStringProvider @Inject constructor(private val context: Context) {
    /**
     * Read from resources on each access.
     */
    val users: String get() = context.getString(R.string.framework_icon_users)
}

class FilesStringProvider @Inject constructor(private val context: Context) {
    /** e.g. "1.2 MB". */
    fun getFileSize(size: Long): String = Formatter.formatShortFileSize(context, size)
}
