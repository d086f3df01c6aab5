/*
 * Defines the display models of the timeline tiles: news, event, poll, update and app update. Each
 * implements the capability interfaces from UiInterfaces for what it shows, so a tile can be
 * handled through those interfaces. Each returns its MessageModel type from a getter rather than
 * holding it as a field. TimelineUiMappers builds the tiles from a MessageModel.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.util.FeatureToggle

/**
 * A news tile has a title and header image but no attachments or translation. isAcknowledged is
 * null when no acknowledgement is required; otherwise it holds the read state.
 */
data class NewsTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val authorEid: String?,
    override val authorName: String,
    override val authorAvatar: String,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    val title: String,
    override val body: Body,
    val headerImageUrl: String?,
    val recipientsBadge: RecipientsBadge?,
    val bubble: String?,
    val interactions: TimelineInteractions,
    override val isReacted: Boolean,
    override val reactionsCount: Int,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isLocked: Boolean,
    val isAcknowledged: Boolean?,
    override val pinnerName: String?
) : HasOptions, Commentable, Reactable, HasBody, HasTimestamp, HasAvatar, HasAuthor, HasUserAuthor, Restrictable, Pinnable {
    /**
     * Because it is a body getter, the type takes no part in equals, hashCode or copy.
     */
    override val type: MessageModel.Type get() = MessageModel.Type.NEWS
}

/**
 * An event tile has no author, body or timestamp. Its date, location, status and reminder come
 * from the message's event data, and reminder is Disabled for past or cancelled events.
 */
data class EventTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    val title: String,
    val headerImageUrl: String?,
    val recipientsBadge: RecipientsBadge?,
    val bubbleText: String?,
    val interactions: TimelineInteractions,
    override val isReacted: Boolean,
    override val reactionsCount: Int,
    val eventDate: EventDate,
    val location: EventLocation,
    val status: Status,
    val reminder: FeatureToggle<Reminder>
) : HasOptions, Commentable, Reactable {
    override val type: MessageModel.Type get() = MessageModel.Type.EVENT

    /**
     * The mapper checks Cancelled before Past. Only Active carries the user's response, which may
     * be null.
     */
    sealed class Status {
        object Cancelled : Status()
        object Past : Status()
        data class Active(val eventResponse: HasEventModel.EventResponse?) : Status()
    }
}

/**
 * Simple holds the month and day of an event with no end time; Multi holds formatted start and end
 * dates.
 */
sealed class EventDate {
    data class Simple(val month: String, val day: String) : EventDate()
    data class Multi(val start: String, val end: String) : EventDate()
}

data class EventLocation(val location: String, val isEdited: Boolean)

data class Reminder(val canSetReminder: Boolean, val isReminderActive: Boolean)

/**
 * percentage is an integer share of all votes, rounded down, so the shares can add up to less than
 * 100.
 */
data class PollAnswerUiModel(val id: String, val text: String, val votes: Int, val percentage: Int, val isVoted: Boolean)

/**
 * votesCount sums every answer's votes. hasVoted is true if any answer is marked voted. isEnded
 * overrides the HasTimestamp default of false.
 */
data class PollTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val authorEid: String?,
    override val authorName: String,
    override val authorAvatar: String,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val recipientTitle: RecipientTitle?,
    val title: String,
    override val body: Body,
    val bubbleText: String?,
    val interactions: TimelineInteractions,
    override val isReacted: Boolean,
    override val reactionsCount: Int,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isEnded: Boolean,
    override val isLocked: Boolean,
    override val pinnerName: String?,
    val answers: List<PollAnswerUiModel>,
    val votesCount: Int,
    val hasVoted: Boolean
) : HasOptions, Commentable, Reactable, HasBody, HasTimestamp, HasAvatar, HasAuthor, HasUserAuthor, Restrictable,
    Pinnable, HasRecipients {
    override val type: MessageModel.Type get() = MessageModel.Type.POLL
}

/**
 * Has no title, unlike news and poll. Its translation is always passed as null by the mapper.
 */
data class UpdateTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val authorEid: String?,
    override val authorName: String,
    override val authorAvatar: String,
    override val authorState: AuthorState,
    override val isExternalAuthor: Boolean,
    override val recipientTitle: RecipientTitle?,
    override val body: Body,
    val bubble: String?,
    val interactions: TimelineInteractions,
    override val isReacted: Boolean,
    override val reactionsCount: Int,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isLocked: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val translation: Translation?,
    override val pinnerName: String?
) : HasOptions, Commentable, Reactable, HasBody, Translatable, HasTimestamp, HasAttachments, HasAvatar, HasAuthor,
    HasUserAuthor, Restrictable, Pinnable, HasRecipients {
    override val type: MessageModel.Type get() = MessageModel.Type.UPDATE
}

/**
 * Like an update tile, but without author state, an external-author flag or a pin, so it
 * implements neither HasUserAuthor nor Pinnable.
 */
data class AppUpdateTileUiModel(
    override val eid: String,
    override val hasOptions: Boolean,
    override val authorEid: String?,
    override val authorName: String,
    override val authorAvatar: String,
    override val recipientTitle: RecipientTitle?,
    override val body: Body,
    val bubble: String?,
    val interactions: TimelineInteractions,
    override val isReacted: Boolean,
    override val reactionsCount: Int,
    override val timeStamp: Long,
    override val isEdited: Boolean,
    override val isLocked: Boolean,
    override val attachments: List<AttachmentUiModel>,
    override val translation: Translation?
) : HasOptions, Commentable, Reactable, HasBody, Translatable, HasTimestamp, HasAttachments, HasAvatar, HasAuthor,
    Restrictable, HasRecipients {
    override val type: MessageModel.Type get() = MessageModel.Type.APP_UPDATE
}
