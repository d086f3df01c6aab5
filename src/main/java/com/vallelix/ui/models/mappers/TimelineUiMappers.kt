/*
 * Turns domain MessageModels into timeline tile models. map picks a builder by message type and
 * falls back to an update tile for any other type. Each builder reads the message's fields
 * directly and leaves body, badges, interactions, timestamps and attachments to CommonMappers.
 * Only events depend on the current time, which map takes as a parameter that defaults to the
 * system clock.
 */
package com.vallelix.ui.models.mappers

import com.vallelix.module.data.model.domain.AuthorStateModel
import com.vallelix.module.data.model.domain.MessageModel
import com.vallelix.storage.repository.featuretoggle.FeatureToggleModel
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventLocation
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.PollAnswerUiModel
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.util.FeatureToggle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * valueOf throws IllegalArgumentException if the domain state's name is missing from AuthorState.
 */
fun AuthorStateModel.toUiModel(): AuthorState = AuthorState.valueOf(name)

/** Maps timeline messages to their tile models; derived values come from CommonMappers. */
class TimelineUiMappers(private val commonMappers: CommonMappers) {

    // Returns Any, so callers tell the tiles apart by their concrete class.
    fun map(model: MessageModel, toggles: FeatureToggleModel?, now: Long = System.currentTimeMillis()): Any = when (model.type) {
        MessageModel.Type.NEWS -> news(model, toggles)
        MessageModel.Type.EVENT -> event(model, toggles, now)
        MessageModel.Type.POLL -> poll(model, toggles)
        MessageModel.Type.APP_UPDATE -> appUpdate(model, toggles)
        else -> update(model, toggles)
    }

    // Every builder passes true for hasOptions. isEdited is true whenever the message has any edit
    // value.
    fun news(m: MessageModel, toggles: FeatureToggleModel?) = NewsTileUiModel(
        m.eid, true, m.authorEid, m.authorName, m.authorAvatar, m.authorState.toUiModel(), m.isExternalAuthor, m.title,
        commonMappers.body(m), m.headerImageUrl, commonMappers.recipientsBadge(m), m.bubble?.bubbledBy,
        commonMappers.interactions(m, toggles), m.isReacted, m.numReactions, commonMappers.timestamp(m), m.edited != null,
        m.restrictionState.isLocked, m.acknowledged.takeIf { m.ackRequired }, m.pinnedBy
    )

    fun event(m: MessageModel, toggles: FeatureToggleModel?, now: Long): EventTileUiModel {
        // Throws NullPointerException for an event message that has no event data.
        val event = m.event!!
        // An event counts as past once its end is before now, or its start if it has no end. A
        // one-day event that started an hour ago is already past.
        val past = (event.end ?: event.start) < now
        // With no end, the date is a month and a day, for example "Mar" and "5" in an English
        // locale. With an end, both ends are formatted as day and short month.
        return EventTileUiModel(
            m.eid, true, m.title, m.headerImageUrl, commonMappers.recipientsBadge(m), m.bubble?.bubbledBy,
            commonMappers.interactions(m, toggles), m.isReacted, m.numReactions,
            if (event.end == null) EventDate.Simple(format("MMM", event.start), format("d", event.start))
            else EventDate.Multi(format("d MMM", event.start), format("d MMM", event.end)),
            EventLocation(event.location, event.isLocationEdited),
            when {
                // Cancellation is checked first, so a cancelled past event shows as Cancelled.
                event.isCancelled -> EventTileUiModel.Status.Cancelled
                past -> EventTileUiModel.Status.Past
                else -> EventTileUiModel.Status.Active(event.response)
            },
            if (past || event.isCancelled) FeatureToggle.Disabled
            else FeatureToggle.Enabled(Reminder(event.canSetReminder, event.isReminderActive))
        )
    }

    fun poll(m: MessageModel, toggles: FeatureToggleModel?): PollTileUiModel {
        // A message without a poll gives no answers, a total of 0 and hasVoted false.
        val answers = m.poll?.answers.orEmpty()
        // Percentages divide by this total as integers: with votes 1, 1 and 1, each answer shows
        // 33. A total of zero gives 0 instead of dividing by zero.
        val total = answers.sumOf { it.votes }
        return PollTileUiModel(
            m.eid, true, m.authorEid, m.authorName, m.authorAvatar, m.authorState.toUiModel(), m.isExternalAuthor,
            commonMappers.recipientTitle(m), m.title, commonMappers.body(m), m.bubble?.bubbledBy,
            commonMappers.interactions(m, toggles), m.isReacted, m.numReactions, commonMappers.timestamp(m), m.edited != null,
            m.poll?.isEnded == true, m.restrictionState.isLocked, m.pinnedBy,
            answers.map { PollAnswerUiModel(it.id, it.text, it.votes, if (total > 0) it.votes * 100 / total else 0, it.isVoted) },
            total, answers.any { it.isVoted }
        )
    }

    fun update(m: MessageModel, toggles: FeatureToggleModel?) = UpdateTileUiModel(
        m.eid, true, m.authorEid, m.authorName, m.authorAvatar, m.authorState.toUiModel(), m.isExternalAuthor,
        commonMappers.recipientTitle(m), commonMappers.body(m), m.bubble?.bubbledBy, commonMappers.interactions(m, toggles),
        m.isReacted, m.numReactions, commonMappers.timestamp(m), m.edited != null, m.restrictionState.isLocked,
        commonMappers.attachments(m), null, m.pinnedBy
    )

    fun appUpdate(m: MessageModel, toggles: FeatureToggleModel?) = AppUpdateTileUiModel(
        m.eid, true, m.authorEid, m.authorName, m.authorAvatar, commonMappers.recipientTitle(m), commonMappers.body(m),
        m.bubble?.bubbledBy, commonMappers.interactions(m, toggles), m.isReacted, m.numReactions, commonMappers.timestamp(m),
        m.edited != null, m.restrictionState.isLocked, commonMappers.attachments(m), null
    )

    // Builds a new formatter on each call, using the device's default locale and time zone.
    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
