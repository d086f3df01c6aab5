/*
 * Shows update tiles in a RecyclerView. The delegate accepts UpdateTileUiModel items, inflates
 * ItemMessageUpdateBinding and wraps it in the inner ViewHolder. When each ViewHolder is built, it
 * chooses single-like or multiple-reaction views from multipleReactionsEnabled, creates one
 * renderer per region of the tile and attaches click listeners once. Those listeners read the
 * holder's current item, so bind must store the item before any click can be handled. bind then
 * passes that model to every renderer.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.UpdateTileUiModel
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ItemMessageUpdateBinding

/**
 * All callbacks default to no-ops, so callers pass only the ones they need.
 * multipleReactionsEnabled has no default, and every ViewHolder reads it once when it is
 * constructed.
 */
class UpdateTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {},
    val reactionClickListener: (Reactable, ReactionType, Boolean) -> Unit = { _, _, _ -> },
    private val likersClickListener: (Reactable) -> Unit = {},
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> },
    private val urlClickListener: (String) -> Unit = {},
    private val multipleReactionsEnabled: Boolean
) : AdapterDelegate<UpdateTileUiModel, UpdateTileDelegate.ViewHolder> {
    // The view type comes from the model class's hashCode, so every UpdateTileUiModel gets the
    // same type within a process.
    override fun getViewType() = UpdateTileUiModel::class.java.hashCode()

    // Matching depends only on the item's runtime type, and position is ignored.
    override fun isForViewType(item: Any, position: Int) = item is UpdateTileUiModel

    // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(
            ItemMessageUpdateBinding.inflate(context.getInflater(), parent, false)
        )

    override fun onBindViewHolder(item: UpdateTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(binding: ItemMessageUpdateBinding): RecyclerView.ViewHolder(binding.root) {
        private val footerViewBinding = binding.messageUpdateView.messageFooterView
        private val countersViewBinding = binding.messageUpdateView.messageCountersView
        private val headerViewBinding = binding.messageUpdateView.messageHeaderView
        private val bubbleTitleViewBinding = binding.messageUpdateView.messageBubbleTitleView

        /**
         * These five fields pick their view once from the flag. For example, with the flag on the
         * comment count is in the footer, and with it off it is in the counters row.
         */
        private val txtCommentCount =
            if (multipleReactionsEnabled) footerViewBinding.txtCommentCount else countersViewBinding.countersCommentsTextView

        private val txtReactionsCount =
            if (multipleReactionsEnabled) countersViewBinding.txtReactionsCount else countersViewBinding.countersLikesTextView

        /**
         * With the flag off, this is the same view as txtReactionsCount, so tapping the likes
         * count opens the likers.
         */
        private val viewReactionsClick =
            if (multipleReactionsEnabled) countersViewBinding.containerReactions else countersViewBinding.countersLikesTextView

        private val commentButton =
            if (multipleReactionsEnabled) footerViewBinding.containerCommentButton else footerViewBinding.commentImageButton

        private val btnReaction =
            if (multipleReactionsEnabled) footerViewBinding.btnReaction else footerViewBinding.likeImageButton

        /**
         * The header renderer and avatarRenderer both work on messageHeaderTextView.
         */
        private val headerRenderer = TileHeaderRenderer<UpdateTileUiModel>(
            headerViewBinding.messageHeaderTextView,
            userClickListener,
            recipientsClickListener
        )
        private val avatarRenderer = UserAuthorAvatarRenderer<UpdateTileUiModel>(
            itemView,
            headerViewBinding.messageAvatarImageView,
            headerViewBinding.messageHeaderTextView
        )
        private val pinnerRenderer = PinnerRenderer(
            binding.messageUpdateView.viewPinnerInfo.pinInfoContainer,
            binding.messageUpdateView.viewPinnerInfo.pinnerNameTextView,
            binding.messageUpdateView.viewPinnerInfo.pinMoreIcon
        )
        private val optionsRenderer =
            OptionsRenderer(
                headerViewBinding.headerOptionsCompatImageButton
            )
        private val bubbleRenderer =
            BubbleRenderer(
                bubbleTitleViewBinding.bubbleTitleLinearLayout,
                bubbleTitleViewBinding.bubbleTitleTextView
            )

        /**
         * The extras text view and the reactions container follow the flag. With the flag off, the
         * last argument is null and no reactions container is passed in.
         */
        private val interactionRenderer = InteractionRenderer(
            footerViewBinding.messageFooterLinearLayout,
            btnReaction,
            txtReactionsCount,
            txtCommentCount,
            null,
            countersExtrasTextView = if (multipleReactionsEnabled) countersViewBinding.txtExtraInfo else
                countersViewBinding.countersExtrasTextView,
            counterExtrasSeparatorView = countersViewBinding.counterExtrasSeparatorView,
            counterLikesSeparatorView = countersViewBinding.counterLikesSeparatorView,
            countersLinearLayout = countersViewBinding.countersLinearLayout,
            if (multipleReactionsEnabled) countersViewBinding.containerReactions else null
        )

        private val bodyRenderer = BodyRenderer(
            binding.messageUpdateView.messageBodyView.messageBodyText,
            binding.messageUpdateView.messageReadMoreView.messageReadMoreText,
            userClickListener,
            messageClickListener,
            urlClickListener = urlClickListener

        )

        /**
         * This renderer gets the same footer layout as interactionRenderer, plus the locked-footer
         * layout and its text.
         */
        private val restrictionRenderer = RestrictionRenderer(
            footerViewBinding.messageFooterLinearLayout,
            binding.messageUpdateView.messageFooterLockedView.messageFooterLockedLayout,
            binding.messageUpdateView.messageFooterLockedView.messageFooterLockedText,
            stringProvider
        )

        private val timestampRenderer = TimestampRenderer(
            headerViewBinding.messageTimestampTextView,
            headerViewBinding.isEditedTextView,
            headerViewBinding.isEditedDividerTextView,
            headerViewBinding.messageTimestampImageView,
            headerViewBinding.isEndedDividerTextView,
            headerViewBinding.isEndedTextView,
            dateUtil
        )
        private val attachmentRenderer = AttachmentRenderer(
            itemView as ViewGroup,
            binding.messageUpdateView.messageEmbedView.messageEmbedLayout,
            attachmentClickListener,
            sliderAttachmentClickListener
        )

        /**
         * Kotlin runs property initializers and init blocks in textual order, so this runs after
         * all the renderers above have been created.
         */
        init {
            // Swap the single-like footer for the multiple-reactions layout
            if (multipleReactionsEnabled) {
                // The footer background is resolved from a theme attribute in itemView's context,
                // not from a fixed color.
                footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                    MaterialColors.getColor(
                        itemView,
                        R.attr.colorNeutralWhite,
                    ),
                )
                // Hides the single-like comment, counter and like views and shows the reaction
                // button, comment container and divider instead.
                footerViewBinding.commentImageButton.setVisible(false)
                countersViewBinding.countersCommentsTextView.setVisible(false)
                footerViewBinding.likeImageButton.setVisible(false)
                footerViewBinding.btnReaction.setVisible(true)
                footerViewBinding.containerCommentButton.setVisible(true)
                footerViewBinding.viewLikeAndCommentDivider.root.setVisible(true)
            }
        }

        /**
         * This is set only by bind. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var item: UpdateTileUiModel

        init {

            // Listeners are attached once per holder and read item only when clicked, so a
            // recycled holder reports the model it was last bound to.
            itemView.setOnClickListener { messageClickListener(item) }
            // The smart cast works because btnReaction is a private val. A ReactionButton reports
            // the chosen reaction type and selection itself.
            if (btnReaction is ReactionButton) {
                btnReaction.setReactionsClickListener { reactionType, isSelected ->
                    reactionClickListener(item, reactionType, isSelected)
                }
            } else {
                // A plain button always sends LIKE with the opposite of its current selection. For
                // example, if isSelected is true, false is passed, meaning unlike.
                btnReaction.setOnClickListener {
                    reactionClickListener(item, ReactionType.LIKE, !btnReaction.isSelected)
                }
            }
            viewReactionsClick.setOnClickListener {
                likersClickListener(item)
            }
            commentButton.setOnClickListener {
                commentClickListener(item)
            }
            headerViewBinding.messageAvatarImageView.setOnClickListener {
                navigateToAuthor()
            }
            headerViewBinding.headerOptionsCompatImageButton.setOnClickListener {
                messageOptionsClickListener(item)
            }

            // NetworkColors supplies the colors. The header gets LinkMovementMethod so that link
            // spans in its text respond to taps.
            NetworkColors.getInstance().run {
                headerViewBinding.messageHeaderTextView.run {
                    setLinkTextColor(defaultPrimaryTextColor)
                    movementMethod = LinkMovementMethod.getInstance()
                }

                // The read-more text uses the network's link color.
                binding.messageUpdateView.messageReadMoreView.messageReadMoreText.setTextColor(networkLinkColor)
            }
        }

        /**
         * For an anonymized author, a long toast is shown instead of navigating. Otherwise a null
         * authorEid means the click does nothing.
         */
        private fun navigateToAuthor() {
            if (item.authorState != AuthorState.ANONYMIZED) {
                item.authorEid?.let { userClickListener(it) }
            } else {
                Toast.makeText(
                    itemView.context,
                    R.string.CONVERSATION_DELETED_USER_BANNER,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        /**
         * Stores the item first so that listeners and renderers see the same model. Every renderer
         * then redraws its region, so values left over from a previously bound item are replaced.
         */
        fun bind(item: UpdateTileUiModel) {
            this.item = item

            bodyRenderer.render(item)
            bubbleRenderer.render(item.bubble)
            // The interaction renderer gets only the interactions part of the model, not the whole
            // tile.
            interactionRenderer.render(item.interactions)


            restrictionRenderer.render(item)
            optionsRenderer.render(item)
            timestampRenderer.render(item)
            attachmentRenderer.render(item)
            avatarRenderer.render(item)
            headerRenderer.render(item)
            pinnerRenderer.render(item)
            // This is called after render, so the pinner's more icon always ends up hidden on this
            // tile, whatever render set.
            pinnerRenderer.isMoreIconVisible(false)
        }
    }
}
