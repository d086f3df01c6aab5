/*
 * Binds the reaction, comment and extra-info counters of a timeline item's footer in one pass.
 * render sets each counter's text and visibility and marks which reaction icons show. It then
 * decides which separators to show from the layout the views came from, which it recognises by
 * view ids. The optional extras icon and reaction container are skipped when null.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.TimelineInteractions
import com.vallelix.ui.view.reactions.ReactionButton
import nl.vallelix.ihg.R

/**
 * Renderer for reactions/likes and comments
 */
class InteractionRenderer(
    private val messageFooterLinearLayout: View,
    private val likeImageButton: View,
    private val countersLikesTextView: TextView,
    private val countersCommentsTextView: TextView,
    private val countersExtrasIcon: View?,
    private val countersExtrasTextView: TextView,
    private val counterExtrasSeparatorView: View,
    private val counterLikesSeparatorView: View,
    private val countersLinearLayout: View,
    private val containerReactions: View? = null
) : Renderer<TimelineInteractions> {

    override fun render(item: TimelineInteractions) {

        messageFooterLinearLayout.isVisible = true

        // reactions list
        likeImageButton.isSelected = item.reactions.isReacted
        (likeImageButton as? ReactionButton)?.setReaction(
            item.reactions.isReacted,
            item.reactions.reactionType
        )

        // Visibility here tests only for null, while the separator and row checks below treat an
        // empty string like null. An empty count therefore shows an empty text view with no
        // separator beside it.
        countersLikesTextView.isVisible = item.reactions.count != null
        countersLikesTextView.text = item.reactions.count

        countersCommentsTextView.text = item.comments
        countersCommentsTextView.isVisible = item.comments != null

        countersExtrasIcon?.let {
            it.isVisible = item.extraInfo != null
        }

        countersExtrasTextView.text = item.extraInfo
        countersExtrasTextView.isVisible = item.extraInfo != null

        containerReactions?.let {
            it.findViewById<View>(R.id.imgReactionLike).isVisible = item.reactions.hasLikeReacts
            it.findViewById<View>(R.id.imgReactionLove).isVisible = item.reactions.hasLoveReacts
            it.findViewById<View>(R.id.imgReactionCelebrate).isVisible =
                item.reactions.hasCelebrateReacts
            it.findViewById<View>(R.id.imgReactionLaugh).isVisible = item.reactions.hasLaughReacts
            it.findViewById<View>(R.id.imgReactionSurprised).isVisible =
                item.reactions.hasSurprisedReacts
            it.findViewById<View>(R.id.imgReactionSad).isVisible = item.reactions.hasSadReacts
        }

        // handle separators visibility
        val createdFromPermalink = countersLikesTextView.id == R.id.countersLikesTextView
        val createdFromShortOverview =
            countersCommentsTextView.id == R.id.countersCommentsTextView

        // Example: on the short overview with comments "2" and extraInfo "x", the extras separator
        // shows. On the permalink it shows only when both likes and extraInfo are non-empty.
        counterExtrasSeparatorView.isVisible =
            (!item.reactions.count.isNullOrEmpty() && !item.extraInfo.isNullOrEmpty() && createdFromPermalink)
                    || (!item.comments.isNullOrEmpty() && !item.extraInfo.isNullOrEmpty() && createdFromShortOverview)
        counterLikesSeparatorView.isVisible =
            !item.reactions.count.isNullOrEmpty() && !item.comments.isNullOrEmpty() && createdFromShortOverview

        // Hide the layout if likes, comments and extra info are all null or empty
        countersLinearLayout.isInvisible =
            item.reactions.count.isNullOrEmpty()
                    && item.comments.isNullOrEmpty()
                    && item.extraInfo.isNullOrEmpty()
    }
}
