/*
 * Holds one timeline message as a single flat data class that implements every capability
 * interface of the domain model, so code written against one facet, such as reactions, deletion or
 * events, can take any message. Times are kept as epoch-millisecond Longs and turned into Date
 * objects only when the interface properties are read. The nested Type enum gives each kind one
 * string code, used both for JSON and for lookup. EventModel, PollModel and PollAnswerModel hold
 * the parts that only some types fill. Every constructor parameter has a default, so a message can
 * be built with any field left out.
 */
package com.vallelix.module.data.model.domain

import com.google.gson.annotations.SerializedName
import java.util.Date

/** One timeline message of any type, as the backend sends it; event and poll parts only on their types. */
data class MessageModel(
    val eid: String = "",
    override val type: Type = Type.UPDATE,
    val title: String = "",
    override val body: String = "",
    override val htmlBody: String? = null,
    override val mentions: List<MentionModel> = emptyList(),
    val authorEid: String? = null,
    override val authorName: String = "",
    val authorAvatar: String = "",
    val authorState: AuthorStateModel = AuthorStateModel.ACTIVE,
    val isExternalAuthor: Boolean = false,
    override val recipients: List<RecipientModel>? = null,
    override val attachments: List<AttachmentModel> = emptyList(),
    val headerImageUrl: String? = null,
    val created: Long = 0,
    val edited: Long? = null,
    override val bubble: BubbleModel? = null,
    val pinnedBy: String? = null,
    val ackRequired: Boolean = false,
    val acknowledged: Boolean = false,
    override val numComments: Int = 0,
    override val numReactions: Int = 0,
    override val isReacted: Boolean = false,
    override val reactionType: ReactableModel.ReactionType? = null,
    override val reactionStats: List<ReactionStatModel> = emptyList(),
    override val restrictionState: RestrictableModel.State = RestrictableModel.State(),
    override val isDeleted: Boolean = false,
    override val deletedBy: String? = null,
    val permissions: String = "",
    override val event: EventModel? = null,
    val poll: PollModel? = null
) : HasDateModel, EditableModel, HasBubbleModel, HasBodyModel, HasHtmlBodyModel, HasAttachmentsModel, HasAuthorModel,
    DeletableModel, HasRecipientsModel, CommentableModel, ReactableModel, RestrictableModel, HasEventModel {

    // Builds a new Date from the milliseconds in created on each read. The default of 0 gives the
    // epoch itself, not null.
    override val createdDate: Date get() = Date(created)
    // A null edited stays null; only a set value becomes a Date.
    override val editedDate: Date? get() = edited?.let { Date(it) }

    // Each constant's serialized name equals its type string, so JSON parsing and fromLegacy
    // accept the same codes.
    enum class Type(val type: String) {
        @SerializedName("news") NEWS("news"),
        @SerializedName("event") EVENT("event"),
        @SerializedName("poll") POLL("poll"),
        @SerializedName("update") UPDATE("update"),
        @SerializedName("app_update") APP_UPDATE("app_update"),
        @SerializedName("comment") COMMENT("comment"),
        @SerializedName("task") TASK("task");

        /**
         * Matches the type string exactly, case included. An unknown string makes first throw
         * NoSuchElementException; it does not fall back to a default.
         */
        companion object {
            @JvmStatic
            fun fromLegacy(type: String): Type = values().first { it.type == type }
        }
    }

    enum class MessagePermission(val permission: String) { EDIT("edit"), DELETE("delete") }
}

/**
 * canSetReminder defaults to true, while every other flag here defaults to false.
 */
data class EventModel(
    val start: Long = 0,
    val end: Long? = null,
    val location: String = "",
    val isLocationEdited: Boolean = false,
    val isCancelled: Boolean = false,
    val response: HasEventModel.EventResponse? = null,
    val canSetReminder: Boolean = true,
    val isReminderActive: Boolean = false
)

data class PollModel(
    val answers: List<PollAnswerModel> = emptyList(),
    val isEnded: Boolean = false
)

data class PollAnswerModel(val id: String = "", val text: String = "", val votes: Int = 0, val isVoted: Boolean = false)
