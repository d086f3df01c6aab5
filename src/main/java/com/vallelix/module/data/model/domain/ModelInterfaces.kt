/*
 * Declares the small capability interfaces that MessageModel implements, each exposing one facet
 * of a message as read-only properties, together with the value types those facets use. Code can
 * depend on a single interface such as ReactableModel without needing the full message type.
 */
package com.vallelix.module.data.model.domain

import java.util.Date

interface HasDateModel {
    val createdDate: Date
}

interface EditableModel {
    val editedDate: Date?
}

interface HasBubbleModel {
    val bubble: BubbleModel?
}

interface HasBodyModel {
    val body: String
    val mentions: List<MentionModel>
    val type: MessageModel.Type
}

interface HasHtmlBodyModel {
    val htmlBody: String?
}

interface HasAttachmentsModel {
    val attachments: List<AttachmentModel>
}

interface HasAuthorModel {
    val authorName: String
}

interface DeletableModel {
    val isDeleted: Boolean
    val deletedBy: String?
}

interface HasRecipientsModel {
    val recipients: List<RecipientModel>?
}

interface CommentableModel {
    val numComments: Int
}

/**
 * numReactions and reactionStats are separate properties; nothing here keeps their counts
 * consistent with each other.
 */
interface ReactableModel {
    val numReactions: Int
    val isReacted: Boolean
    val reactionType: ReactionType?
    val reactionStats: List<ReactionStatModel>

    enum class ReactionType { LIKE, LOVE, CELEBRATE, LAUGH, SURPRISED, SAD }
}

interface RestrictableModel {
    val restrictionState: State

    /**
     * Both flags default to false, so State() stands for a message with neither flag set.
     */
    data class State(val isCommentsDisabled: Boolean = false, val isLocked: Boolean = false)
}

interface HasEventModel {
    val event: EventModel?

    enum class EventResponse { ATTEND, MAYBE, DECLINE, UNSPECIFIED }
}

data class MentionModel(val eid: String = "", val start: Int = 0, val length: Int = 0)

data class ReactionStatModel(val type: ReactableModel.ReactionType = ReactableModel.ReactionType.LIKE, val count: Int = 0)

data class BubbleModel(val bubbledAt: Long? = null, val bubbledBy: String? = null) {
    /**
     * Converts bubbledAt on each read; it is null whenever bubbledAt is null.
     */
    val bubbled: Date? get() = bubbledAt?.let { Date(it) }
}

data class RecipientModel(val eid: String = "", val type: Type = Type.UNKNOWN, val name: String? = null, val parentName: String? = null) {
    enum class Type { UNKNOWN, NETWORK, USER, GROUP, DEPARTMENT }
}

data class TranslationModel(val body: String = "", val label: String = "", val title: String? = null)

enum class AuthorStateModel { ACTIVE, DEACTIVATED, ANONYMIZED }
