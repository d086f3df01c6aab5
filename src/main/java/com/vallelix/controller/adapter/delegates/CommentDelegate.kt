/*
 * Renders comment rows for a DelegatableAdapter. The delegate claims every CommentUiModel and
 * builds a ViewHolder whose renderers are created once per holder and reapplied to each bound
 * comment. Click listeners are set in the holder's init and read the holder's current item when
 * tapped, so recycling only needs bind. Reaction, timestamp and edited views exist in a
 * multi-reaction set and a legacy set, and the flag fixed at construction decides which set shows.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.TranslationRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.CommentUiModel
import com.vallelix.util.DateUtil
import nl.vallelix.vallelix.databinding.RowItemCommentBinding

/**
 * One comment row. multipleReactionsEnabled picks the reaction button with its icons, or the legacy
 * like button with the timestamp in the liking bar. A deleted comment shows its deleted text.
 */
class CommentDelegate(
    private val context: Context,
    private val dateUtil: DateUtil,
    private val onOptionsClicked: (CommentUiModel) -> Unit,
    private val onAuthorClicked: (String) -> Unit,
    private val onReactionChanged: (CommentUiModel, ReactionType, Boolean) -> Unit,
    private val onNavigateToLikers: (CommentUiModel) -> Unit,
    private val onAttachmentClicked: (AttachmentUiModel) -> Unit,
    private val onImageClicked: (AttachmentUiModel.Slider, Int) -> Unit,
    private val onExpandClicked: (String) -> Unit,
    private val onUrlClicked: (String) -> Unit,
    private val multipleReactionsEnabled: Boolean,
    private val itemHorizontalMarginPx: Int?,
) : AdapterDelegate<CommentUiModel, CommentDelegate.ViewHolder> {

    /**
     * Every comment shares this one view type, taken from the model class's hash code.
     */
    override fun getViewType() = CommentUiModel::class.java.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is CommentUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(RowItemCommentBinding.inflate(android.view.LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(item: CommentUiModel, holder: ViewHolder) = holder.bind(item)

    /**
     * Inner so the holder reaches the delegate's callbacks and settings directly.
     */
    inner class ViewHolder(private val binding: RowItemCommentBinding) : RecyclerView.ViewHolder(binding.root) {
        // Set by bind; the listeners below read it at tap time, so they act on the comment
        // currently shown.
        private lateinit var item: CommentUiModel

        private val avatarRenderer = UserAuthorAvatarRenderer<CommentUiModel>(
            binding.root, binding.messageAvatarImageView, binding.messageHeaderTextView
        )
        private val bodyRenderer = BodyRenderer(
            binding.messageBodyText, binding.messageReadMoreText, onAuthorClicked, { onExpandClicked(it.eid) }, onUrlClicked
        )
        private val translationRenderer = TranslationRenderer(
            binding.translationLayout.bodyInclude.translationBodyHtmlTextView,
            binding.translationLayout.bodyInclude.translationTitleTextView,
            binding.translationLayout.translationLineView,
            binding.messageBodyText,
            binding.translationLayout.translationLayout,
            binding.translationLayout.bodyInclude.translationLabelTextView,
        )
        private val attachmentRenderer = AttachmentRenderer(binding.root, binding.messageEmbedLayout, onAttachmentClicked, onImageClicked)

        init {
            // Replaces only left and right padding and keeps top and bottom; null leaves the
            // layout's padding untouched.
            itemHorizontalMarginPx?.let { binding.root.setPadding(it, binding.root.paddingTop, it, binding.root.paddingBottom) }
            // LinkMovementMethod makes link spans in the body respond to taps.
            binding.messageBodyText.movementMethod = LinkMovementMethod.getInstance()
            // A null authorEid is passed on as an empty string.
            binding.messageAvatarImageView.setOnClickListener { onAuthorClicked(item.authorEid.orEmpty()) }
            binding.headerOptionsCompatImageButton.setOnClickListener { onOptionsClicked(item) }
            binding.btnReactionComment.setReactionsClickListener { type, setReacted -> onReactionChanged(item, type, setReacted) }
            // Both legacy like targets send the opposite of the button's selected state, e.g.
            // selected (already liked) sends false to remove the like.
            binding.containerLikeButton.setOnClickListener { onReactionChanged(item, ReactionType.LIKE, !binding.likeImageButton.isSelected) }
            binding.likeImageButton.setOnClickListener { onReactionChanged(item, ReactionType.LIKE, !it.isSelected) }
            binding.containerReactions.setOnClickListener { onNavigateToLikers(item) }
            binding.txtReactionsCount.setOnClickListener { onNavigateToLikers(item) }
            binding.countersLikesTextView.setOnClickListener { onNavigateToLikers(item) }
            // The two sets' visibility is fixed here once, since the flag cannot change for this
            // delegate.
            val multi = multipleReactionsEnabled
            listOf(binding.btnReactionComment, binding.containerReactions, binding.txtReactionsCount,
                binding.messageTimestampTextView).forEach { it.setVisible(multi) }
            listOf(binding.txtMessageTimestamp, binding.commentLikesDividerTextView, binding.containerLikeButton)
                .forEach { it.setVisible(!multi) }
        }

        fun bind(item: CommentUiModel) {
            this.item = item
            val multi = multipleReactionsEnabled
            binding.messageHeaderTextView.text = item.authorName
            // Both timestamp views get the same relative time, so whichever set is visible shows
            // it.
            binding.messageTimestampTextView.text = dateUtil.getRelativeTime(item.timeStamp)
            binding.txtMessageTimestamp.text = binding.messageTimestampTextView.text
            // The edited labels follow the same split: for an edited comment with multi true only
            // these first two show, with multi false only the other two.
            binding.isEditedDividerTextView.setVisible(multi && item.isEdited)
            binding.isEditedTextView.setVisible(multi && item.isEdited)
            binding.txtEditedDivider.setVisible(!multi && item.isEdited)
            binding.txtEditedLabel.setVisible(!multi && item.isEdited)
            binding.headerOptionsCompatImageButton.setVisible(item.hasOptions)
            // A comment whose posting failed is drawn at half opacity.
            binding.root.alpha = if (item.isPostingFailed) 0.5f else 1f
            avatarRenderer.render(item)
            bodyRenderer.render(item)
            // Runs after bodyRenderer so a deleted comment's text replaces the rendered body
            // instead of being overwritten by it.
            item.deletedText?.let { binding.messageBodyText.text = it }
            translationRenderer.render(item)
            attachmentRenderer.render(item)

            val reactions = item.reactions
            // Both reaction controls get the state; only the visible set matters.
            binding.likeImageButton.isSelected = reactions.isReacted
            binding.btnReactionComment.setReaction(reactions.isReacted, reactions.reactionType)
            binding.txtReactionsCount.text = reactions.count
            binding.countersLikesTextView.text = reactions.count
            // The legacy counter and its separator hide when count is null or multiple reactions
            // are on.
            binding.countersLikesTextView.setVisible(!multi && reactions.count != null)
            binding.counterLikesSeparatorView.setVisible(!multi && reactions.count != null)
            // Each reaction icon shows only when that type has reacts, e.g. likes and loves give
            // two icons.
            binding.imgReactionLike.setVisible(reactions.hasLikeReacts)
            binding.imgReactionLove.setVisible(reactions.hasLoveReacts)
            binding.imgReactionCelebrate.setVisible(reactions.hasCelebrateReacts)
            binding.imgReactionLaugh.setVisible(reactions.hasLaughReacts)
            binding.imgReactionSurprised.setVisible(reactions.hasSurprisedReacts)
            binding.imgReactionSad.setVisible(reactions.hasSadReacts)
        }
    }
}
