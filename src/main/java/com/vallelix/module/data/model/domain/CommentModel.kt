/*
 * Models a comment so that code written against the shared date, edit, body, attachment, reaction,
 * author and delete interfaces handles comments like messages. Times are stored as epoch
 * milliseconds and turned into Dates on access.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

data class CommentModel(
    val eid: String = "",
    override val authorName: String = "",
    val authorEid: String? = null,
    val authorAvatar: String = "",
    val authorState: AuthorStateModel = AuthorStateModel.ACTIVE,
    val isExternalAuthor: Boolean = false,
    val isEdited: Boolean = false,
    val permissions: String = "",
    override val body: String = "",
    override val mentions: List<MentionModel> = emptyList(),
    override val attachments: List<AttachmentModel> = emptyList(),
    override val numReactions: Int = 0,
    override val isReacted: Boolean = false,
    override val reactionType: ReactableModel.ReactionType? = null,
    override val reactionStats: List<ReactionStatModel> = emptyList(),
    val isPostingFailed: Boolean = false,
    override val isDeleted: Boolean = false,
    override val deletedBy: String? = null,
    val created: Long = 0,
    val edited: Long? = null
) : HasDateModel, EditableModel, HasBodyModel, HasAttachmentsModel, ReactableModel, HasAuthorModel, DeletableModel {
    /**
     * Always COMMENT, whatever the data says.
     */
    override val type: MessageModel.Type get() = MessageModel.Type.COMMENT
    /**
     * Builds a new Date on each access; the default 0 gives the epoch start.
     */
    override val createdDate: Date get() = Date(created)
    /**
     * Stays null while edited is null.
     */
    override val editedDate: Date? get() = edited?.let { Date(it) }
}
