/*
 * Holds small value types shared by the tile models: author state, body text with its mentions,
 * reaction summary, interaction counts, translation and recipient labels.
 */
package com.vallelix.ui.models

import com.vallelix.module.data.model.domain.MentionModel
import com.vallelix.module.data.model.domain.ReactableModel

/**
 * TimelineUiMappers converts AuthorStateModel into this enum by name, so the two enums must list
 * the same names.
 */
enum class AuthorState { ACTIVE, DEACTIVATED, ANONYMIZED }

data class Body(
    val body: String,
    val isTruncated: Boolean,
    val highlightedWords: List<MentionModel>,
    val maxLength: Int,
    val useHtml: Boolean = false
)

data class Reactions(
    val count: String?,
    val isReacted: Boolean,
    val reactionType: ReactableModel.ReactionType?,
    val hasLikeReacts: Boolean,
    val hasLoveReacts: Boolean,
    val hasCelebrateReacts: Boolean,
    val hasLaughReacts: Boolean,
    val hasSurprisedReacts: Boolean,
    val hasSadReacts: Boolean
)

data class TimelineInteractions(val comments: String?, val extraInfo: String?, val reactions: Reactions)

data class Translation(val body: String, val label: String, val title: String?)

data class RecipientTitle(val recipientName: String, val parentName: String?)

data class RecipientsBadge(val text: String, val nameLength: Int)
