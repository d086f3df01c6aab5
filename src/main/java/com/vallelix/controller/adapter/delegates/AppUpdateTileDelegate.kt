/*
 * Displays app-update tiles in a RecyclerView. The delegate claims every AppUpdateTileUiModel,
 * inflates the update-message layout, and builds a ViewHolder that hands sub-views of that layout
 * to a set of renderers. The multipleReactionsEnabled flag is read once per holder and picks one
 * of two alternative view sets: a reaction button with a reactions container, or a like button
 * with plain counters. Click listeners are attached once in init and read the holder's item
 * property when clicked. Because bind replaces that property on each rebind, callbacks report the
 * model bound most recently.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AttachmentRenderer
import com.vallelix.controller.adapter.delegates.renderers.AuthorAvatarRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AppUpdateTileUiModel
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ItemMessageUpdateBinding

/**
 * Every click callback defaults to a no-op, so callers pass only the ones they need. The
 * multipleReactionsEnabled flag has no default and decides the layout variant for every holder
 * this delegate creates.
 */
@Suppress("LongParameterList")
class AppUpdateTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val appClickListener: (String) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {},
    private val reactionClickListener: (Reactable, ReactionType, Boolean) -> Unit = { _, _, _ -> },
    private val likersClickListener: (Reactable) -> Unit = {},
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> },
    private val urlClickListener: (String) -> Unit = {},
    private val multipleReactionsEnabled: Boolean
) : AdapterDelegate<AppUpdateTileUiModel, AppUpdateTileDelegate.ViewHolder> {
    // The type comes from the model class's hash code, so every instance of this delegate returns
    // the same value for this model.
    override fun getViewType(): Int = AppUpdateTileUiModel::class.java.hashCode()

    // The position is ignored. Matching is purely by runtime type, so subclasses of the model are
    // claimed too.
    override fun isForViewType(item: Any, position: Int): Boolean = item is AppUpdateTileUiModel

    // The binding is inflated with attachToRoot false because RecyclerView attaches the row view
    // itself.
    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(
        ItemMessageUpdateBinding.inflate(context.inflater, parent, false)
    )

    override fun onBindViewHolder(item: AppUpdateTileUiModel, holder: ViewHolder) = holder.bind(item)

    // The class is inner so that its initializers and init block can read the delegate's listeners
    // and flag directly.
    inner class ViewHolder(binding: ItemMessageUpdateBinding) : RecyclerView.ViewHolder(binding.root) {

        // This is assigned in bind and read lazily by the listeners set up in init, so a recycled
        // holder reports its new model without re-registering listeners.
        lateinit var item: AppUpdateTileUiModel

        private val footerViewBinding = binding.messageUpdateView.messageFooterView
        private val countersViewBinding = binding.messageUpdateView.messageCountersView
        private val headerViewBinding = binding.messageUpdateView.messageHeaderView
        private val bubbleTitleViewBinding = binding.messageUpdateView.messageBubbleTitleView

        // This and the following view choices pair up by flag. For example, with the flag true the
        // comment count goes to the footer's txtCommentCount, and with it false it goes to
        // countersCommentsTextView.
        private val txtCommentCount = if (multipleReactionsEnabled) {
            footerViewBinding.txtCommentCount
        } else {
            countersViewBinding.countersCommentsTextView
        }
        private val txtReactionsCount = if (multipleReactionsEnabled) {
            countersViewBinding.txtReactionsCount
        } else {
            countersViewBinding.countersLikesTextView
        }

        // Tapping this view opens the likers list. It is either the whole reactions container or
        // just the likes counter text.
        private val viewReactionsClick = if (multipleReactionsEnabled) {
            countersViewBinding.containerReactions
        } else {
            countersViewBinding.countersLikesTextView
        }

        private val commentButton = if (multipleReactionsEnabled) {
            footerViewBinding.containerCommentButton
        } else {
            footerViewBinding.commentImageButton
        }

        // Depending on the flag, this is either btnReaction or likeImageButton. Init checks
        // whether it is a ReactionButton to decide which click API to use.
        private val btnReaction = if (multipleReactionsEnabled) {
            footerViewBinding.btnReaction
        } else {
            footerViewBinding.likeImageButton
        }

        private val headerRenderer = TileHeaderRenderer<AppUpdateTileUiModel>(
            headerTextView = headerViewBinding.messageHeaderTextView,
            recipientsClickListener = recipientsClickListener
        )

        private val avatarRenderer = AuthorAvatarRenderer<AppUpdateTileUiModel>(
            view = itemView,
            authorAvatarImageView = headerViewBinding.messageAvatarImageView,
            textView = headerViewBinding.messageHeaderTextView
        )

        private val optionsRenderer = OptionsRenderer(
            optionsImageButton = headerViewBinding.headerOptionsCompatImageButton
        )

        private val bubbleRenderer = BubbleRenderer(
            messageBubbleTitleLinearLayout = bubbleTitleViewBinding.bubbleTitleLinearLayout,
            messageBubbleTextView = bubbleTitleViewBinding.bubbleTitleTextView
        )

        // No extras icon is supplied. The reactions container is passed only when the flag is on
        // and is null otherwise, matching the rest of the flag-dependent choices above.
        private val interactionRenderer = InteractionRenderer(
            countersCommentsTextView = txtCommentCount,
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            likeImageButton = btnReaction,
            countersLikesTextView = txtReactionsCount,
            countersExtrasIcon = null,
            countersExtrasTextView =
                if (multipleReactionsEnabled) {
                    countersViewBinding.txtExtraInfo
                } else {
                    countersViewBinding.countersExtrasTextView
                },
            counterExtrasSeparatorView = countersViewBinding.counterExtrasSeparatorView,
            counterLikesSeparatorView = countersViewBinding.counterLikesSeparatorView,
            countersLinearLayout = countersViewBinding.countersLinearLayout,
            containerReactions = if (multipleReactionsEnabled) {
                countersViewBinding.containerReactions
            } else {
                null
            }
        )

        private val bodyRenderer = BodyRenderer(
            messageBodyText = binding.messageUpdateView.messageBodyView.messageBodyText,
            messageReadMoreText = binding.messageUpdateView.messageReadMoreView.messageReadMoreText,
            userClickListener = userClickListener,
            messageClickListener = messageClickListener,
            urlClickListener = urlClickListener
        )

        private val restrictionRenderer = RestrictionRenderer(
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            messageFooterLockedLayout = binding.messageUpdateView.messageFooterLockedView.messageFooterLockedLayout,
            messageFooterLockedText = binding.messageUpdateView.messageFooterLockedView.messageFooterLockedText,
            stringProvider = stringProvider
        )

        private val timestampRenderer = TimestampRenderer(
            messageTimestampTextView = headerViewBinding.messageTimestampTextView,
            isEditedTextView = headerViewBinding.isEditedTextView,
            isEditedDividerTextView = headerViewBinding.isEditedDividerTextView,
            messageTimestampImageView = headerViewBinding.messageTimestampImageView,
            isEndedDividerTextView = headerViewBinding.isEndedDividerTextView,
            isEndedTextView = headerViewBinding.isEndedTextView,
            dateUtil = dateUtil
        )

        // The row's root view is cast to ViewGroup and used as the container for embedded
        // attachment content.
        private val attachmentRenderer = AttachmentRenderer(
            embedFragmentContainer = itemView as ViewGroup,
            messageEmbedLayout = binding.messageUpdateView.messageEmbedView.messageEmbedLayout,
            attachmentClickListener = attachmentClickListener,
            sliderAttachmentClickListener = sliderAttachmentClickListener
        )

        @Suppress("CyclomaticComplexMethod")
        fun bind(item: AppUpdateTileUiModel) {
            // The model is stored before rendering so the click listeners refer to this model from
            // the moment it is displayed.
            this.item = item
            // Each renderer owns its own sub-views. Bubble and interaction renderers receive only
            // their sub-models, while the others take the whole tile.
            bodyRenderer.render(item)
            bubbleRenderer.render(item.bubble)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionsRenderer.render(item)
            timestampRenderer.render(item)
            attachmentRenderer.render(item)
            avatarRenderer.render(item)
            headerRenderer.render(item)
        }

        // Kotlin runs property initializers and init blocks in textual order. This block comes
        // after every view and renderer field, so all of them are already assigned when it runs.
        init {
            itemView.setOnClickListener { messageClickListener(item) }

            headerViewBinding.run {

                // With the flag on, the legacy like and comment icon buttons and the counters
                // comment text are hidden. The reaction button, comment container and divider are
                // shown, and the footer gets the theme's colorNeutralWhite background. With the
                // flag off, the layout's own visibility applies.
                if (multipleReactionsEnabled) {
                    footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                        MaterialColors.getColor(this@ViewHolder.itemView, R.attr.colorNeutralWhite)
                    )
                    footerViewBinding.commentImageButton.setVisible(false)
                    countersViewBinding.countersCommentsTextView.setVisible(false)
                    footerViewBinding.likeImageButton.setVisible(false)
                    footerViewBinding.btnReaction.setVisible(true)
                    footerViewBinding.containerCommentButton.setVisible(true)
                    footerViewBinding.viewLikeAndCommentDivider.root.setVisible(true)
                }

                // This is a smart cast on a val. A ReactionButton reports two events: the add
                // event toggles LIKE, and picking a specific reaction always passes true.
                if (btnReaction is ReactionButton) {
                    btnReaction.setReactionsClickListener(
                        object : ReactionButton.ReactionsClickListener {
                            override fun onAddClick() {
                                // The third argument is the desired new state. If the button is
                                // currently selected, this sends false, meaning the LIKE is
                                // removed.
                                reactionClickListener(item, ReactionType.LIKE, !btnReaction.isSelected)
                            }

                            override fun onReactionClick(type: ReactionType) {
                                reactionClickListener(item, type, true)
                            }
                        }
                    )
                } else {
                    // A plain view only toggles LIKE, using the same negation of its selected
                    // state.
                    btnReaction.setOnClickListener {
                        reactionClickListener(item, ReactionType.LIKE, !btnReaction.isSelected)
                    }
                }
                viewReactionsClick.setOnClickListener { likersClickListener(item) }
                commentButton.setOnClickListener { commentClickListener(item) }
                // The app click fires only when the model has a non-null authorEid; otherwise
                // tapping the avatar does nothing.
                messageAvatarImageView.setOnClickListener { item.authorEid?.let(appClickListener) }
                headerOptionsCompatImageButton.setOnClickListener { messageOptionsClickListener(item) }
                // The link colours come from the NetworkColors singleton and are applied once per
                // holder, not on every bind, so later colour changes do not reach existing
                // holders.
                val networkColors = NetworkColors.getInstance()
                messageHeaderTextView.setLinkTextColor(networkColors.defaultPrimaryTextColor)
                // LinkMovementMethod is required for links in the header text to respond to taps.
                messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
                binding.messageUpdateView.messageReadMoreView.messageReadMoreText
                    .setTextColor(networkColors.networkLinkColor)
            }
        }
    }
}
