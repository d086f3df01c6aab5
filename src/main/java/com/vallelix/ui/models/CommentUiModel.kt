/*
 * Holds the display state of one comment as an immutable value, exposing its fields through shared
 * interfaces so code written against them can handle it alongside other message items.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MessageModel

/**
 * Equality and copy cover every constructor parameter, including reactions and isLocked, which no
 * listed interface declares; translation defaults to null.
 */
data class CommentUiModel(
    override val eid: String,
    override val reactionsCount: Int,
    override val isReacted: Boolean,
    val reactions: Reactions,
    override val hasOptions: Boolean,
    override val body: Body,
    override val isPostingFailed: Boolean,
    override val authorEid: String?,
    override val authorAvatar: String,
    override val authorName: String,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val permissions: String,
    override val deletedText: String?,
    override val translation: Translation? = null,
    val isLocked: Boolean
) : Reactable, HasOptions, HasTimestamp, HasAttachments, HasAvatar, HasAuthor, HasUserAuthor, Deletable, HasBody, Translatable, HasPostingFailed {

    /**
     * Fixed for every instance and declared in the body, so it is left out of equals, hashCode and
     * copy.
     */
    override val type: MessageModel.Type = MessageModel.Type.COMMENT
}
