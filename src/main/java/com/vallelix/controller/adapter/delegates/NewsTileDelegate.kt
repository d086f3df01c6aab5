/*
 * Shows news items in a RecyclerView timeline as an adapter delegate: it claims every
 * NewsTileUiModel, inflates the news tile layout and builds a ViewHolder for it. The holder
 * chooses its footer and counter views once, based on multipleReactionsEnabled. It wires click
 * listeners once in init and hands each part of the item to its own renderer on every bind. All
 * listeners read the holder's current item, so they only work after bind has run, and they forward
 * clicks to the callbacks given to the constructor.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AckNewsLabelRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ViewTimelineNewsTileBinding

/**
 * Each click callback defaults to a no-op, so callers pass only the ones they need.
 * multipleReactionsEnabled has no default and chooses between the two footer and counter view sets
 * that are both present in the same binding.
 */
class NewsTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val userClickListener: (String) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {},
    val reactionClickListener: (Reactable, ReactableModel.ReactionType, Boolean) -> Unit = { _, _, _ -> },
    private val likersClickListener: (Reactable) -> Unit = {},
    private val urlClickListener: (String) -> Unit = {},
    private val multipleReactionsEnabled: Boolean
) : AdapterDelegate<NewsTileUiModel, NewsTileDelegate.ViewHolder> {

    // Inner so the holder can read the delegate's callbacks, context and multipleReactionsEnabled
    // directly.
    inner class ViewHolder(
        private val binding: ViewTimelineNewsTileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Set by bind and read by every click listener, so a click reaches the callbacks with the
         * item last bound to this recycled holder; a click before the first bind would throw,
         * because the property is lateinit.
         */
        private lateinit var item: NewsTileUiModel

        private val childNewsAuthorBinding = binding.viewChildNewsAuthor
        private val countersViewBinding = binding.messageCountersView
        /**
         * With multiple reactions the comment count moves from the counters row into the footer,
         * and the reaction count uses its own text view instead of the likes text.
         */
        private val txtCommentCount = if (multipleReactionsEnabled) {
            binding.messageFooterView.txtCommentCount
        } else {
            countersViewBinding.countersCommentsTextView
        }
        private val txtReactionsCount = if (multipleReactionsEnabled) {
            countersViewBinding.txtReactionsCount
        } else {
            countersViewBinding.countersLikesTextView
        }
        /**
         * In single-like mode the likes count text is also the view that opens the likers list.
         */
        private val viewReactionsClick: View = if (multipleReactionsEnabled) {
            countersViewBinding.containerReactions
        } else {
            countersViewBinding.countersLikesTextView
        }
        private val commentButton: View = if (multipleReactionsEnabled) {
            binding.messageFooterView.containerCommentButton
        } else {
            binding.messageFooterView.commentImageButton
        }
        /**
         * Either a ReactionButton or the plain like image button; init chooses the listener style
         * by checking which one it is.
         */
        private val btnReaction: View = if (multipleReactionsEnabled) {
            binding.messageFooterView.btnReaction
        } else {
            binding.messageFooterView.likeImageButton
        }

        private val optionsRenderer =
            OptionsRenderer(
                binding.viewChildNewsCover.headerOptionsCompatImageButton
            )

        private val headerImageRenderer =
            HeaderImageRenderer(
                itemView,
                binding.viewChildNewsCover.headerImageView
            )

        private val bubbleRenderer =
            BubbleRenderer(
                binding.messageBubbleTitleView.bubbleTitleLinearLayout,
                binding.messageBubbleTitleView.bubbleTitleTextView
            )

        /**
         * Gets the views chosen above. The readers icon and reactions container exist only in
         * multiple-reaction mode and are passed as null otherwise, and each mode uses a different
         * extras text view.
         */
        private val interactionRenderer =
            InteractionRenderer(
                binding.messageFooterView.messageFooterLinearLayout,
                btnReaction,
                txtReactionsCount,
                txtCommentCount,
                countersExtrasIcon = if (multipleReactionsEnabled) countersViewBinding.imgNewsReaders else null,
                countersExtrasTextView = if (multipleReactionsEnabled) countersViewBinding.txtExtraInfo else countersViewBinding.countersExtrasTextView,
                counterExtrasSeparatorView = countersViewBinding.counterExtrasSeparatorView,
                counterLikesSeparatorView = countersViewBinding.counterLikesSeparatorView,
                countersLinearLayout = countersViewBinding.countersLinearLayout,
                containerReactions = if (multipleReactionsEnabled) countersViewBinding.containerReactions else null
            )

        private val bodyRenderer =
            BodyRenderer(
                binding.messageBodyView.messageBodyText,
                binding.messageReadMoreView.messageReadMoreText,
                userClickListener,
                messageClickListener,
                urlClickListener = urlClickListener
            )

        private val restrictionRenderer =
            RestrictionRenderer(
                binding.messageFooterView.messageFooterLinearLayout,
                binding.messageNewsFooterLockedView.messageFooterLockedLayout,
                binding.messageNewsFooterLockedView.messageFooterLockedText,
                stringProvider
            )

        /**
         * The last three views are looked up by id on itemView rather than through the binding, as
         * the avatar renderer's header text is below.
         */
        private val timestampRenderer = TimestampRenderer(
            childNewsAuthorBinding.messageTimestampTextView,
            childNewsAuthorBinding.isEditedTextView,
            childNewsAuthorBinding.isEditedDividerTextView,
            itemView.findViewById(R.id.messageTimestampImageView),
            itemView.findViewById(R.id.isEndedDividerTextView),
            itemView.findViewById(R.id.isEndedTextView),
            dateUtil
        )

        /**
         * Anonymized authors cannot be opened, so a long toast is shown instead. For other authors
         * the user callback fires only when authorEid is non-null; otherwise the click does
         * nothing.
         */
        private fun navigateToAuthor() {
            if (item.authorState != AuthorState.ANONYMIZED) {
                item.authorEid?.let { userClickListener(it) }
            } else {
                Toast
                    .makeText(itemView.context, R.string.CONVERSATION_DELETED_USER_BANNER, Toast.LENGTH_LONG)
                    .show()
            }
        }

        private val recipientRenderer = RecipientRenderer(
            binding.viewChildNewsCover.recipientLabelTextView
        )

        private val avatarRenderer =
            UserAuthorAvatarRenderer<NewsTileUiModel>(
                itemView,
                childNewsAuthorBinding.messageAvatarImageView,
                itemView.findViewById(R.id.messageHeaderTextView)
            )

        private val ackNewsLabelRenderer =
            AckNewsLabelRenderer(
                binding.ackNewsLabelLayout,
                binding.newsAckInclude.ackNewsTextView
            )

        private val pinnerRenderer =
            PinnerRenderer(
                binding.viewPinnerInfo.pinInfoContainer,
                binding.viewPinnerInfo.pinnerNameTextView,
                binding.viewPinnerInfo.pinMoreIcon
            )

        init {
            // Switches the footer to the multiple-reaction layout: it gives the footer its own
            // background colour, hides the like button and the old comment views, and shows the
            // reaction button, comment container and divider. In the other mode visibility stays
            // as the layout defines it.
            if (multipleReactionsEnabled) {
                binding.messageFooterView.messageFooterLinearLayout.setBackgroundColor(
                    MaterialColors.getColor(
                        itemView,
                        R.attr.colorNeutralWhite
                    )
                )
                binding.messageFooterView.commentImageButton.setVisible(false)
                countersViewBinding.countersCommentsTextView.setVisible(false)
                binding.messageFooterView.likeImageButton.setVisible(false)
                binding.messageFooterView.btnReaction.setVisible(true)
                binding.messageFooterView.containerCommentButton.setVisible(true)
                binding.messageFooterView.viewLikeAndCommentDivider.root.setVisible(true)
            }

            binding.apply {
                // Tapping anywhere else on the tile opens the message.
                itemView.setOnClickListener { messageClickListener(item) }
                (btnReaction as? ReactionButton)?.setReactionsClickListener { reactionType, isSelected ->
                    reactionClickListener(item, reactionType, isSelected)
                } ?: run {
                    // Used when btnReaction is not a ReactionButton. It always reports LIKE with
                    // the negated current selection, so the callback gets the requested state: a
                    // selected button reports false, which is an unlike.
                    btnReaction.setOnClickListener {
                        reactionClickListener(item, ReactableModel.ReactionType.LIKE, !btnReaction.isSelected)
                    }
                }
                // Opens the likers list for the current item.
                viewReactionsClick.setOnClickListener { likersClickListener(item) }
                commentButton.setOnClickListener { commentClickListener(item) }

                // The avatar and the author name both lead to navigateToAuthor, so they share the
                // anonymized check.
                childNewsAuthorBinding.messageAvatarImageView.setOnClickListener {
                    navigateToAuthor()
                }

                childNewsAuthorBinding.authorHeader.setOnClickListener {
                    navigateToAuthor()
                }

                // The recipients label and the options button both pass the whole current item to
                // their callbacks.
                viewChildNewsCover.recipientLabelTextView.setOnClickListener {
                    recipientsClickListener(item)
                }
                viewChildNewsCover.headerOptionsCompatImageButton.setOnClickListener {
                    messageOptionsClickListener(item)
                }
                // The body text colour is set once per holder here and is not applied again in
                // bind.
                val color = context.getColorCompat(R.color.message_news_text_color)
                messageBodyView.messageBodyText.setTextColor(color)
            }
        }

        /**
         * Stores the item before rendering so that clicks after recycling refer to this item. Then
         * each renderer receives either the whole item or only the field it displays.
         */
        fun bind(item: NewsTileUiModel) {
            this.item = item
            headerImageRenderer.render(item.headerImageUrl)
            bodyRenderer.render(item)
            recipientRenderer.render(item.recipientsBadge)
            bubbleRenderer.render(item.bubble)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionsRenderer.render(item)
            timestampRenderer.render(item)
            avatarRenderer.render(item)
            ackNewsLabelRenderer.render(item)
            pinnerRenderer.render(item)
            // Called after pinnerRenderer.render, so this tile always ends with the pin "more"
            // icon hidden.
            pinnerRenderer.isMoreIconVisible(false)
            binding.messageNewsTitleView.messageNewsTitleTextView.text = item.title
            childNewsAuthorBinding.authorHeader.text = item.authorName
        }
    }

    // Every NewsTileUiModel shares one view type, taken from the class's hash code. It stays
    // distinct from other delegates only while their hash codes differ.
    override fun getViewType() = NewsTileUiModel::class.java.hashCode()

    // Position is ignored; only the item's type decides whether this delegate handles it.
    override fun isForViewType(item: Any, position: Int) = item is NewsTileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView adds the holder's view to the parent
        // itself.
        val binding =
            ViewTimelineNewsTileBinding.inflate(context.inflater, parent, false)
        return ViewHolder(binding)
    }

    // Binding happens only through ViewHolder.bind, which also updates the item that the listeners
    // read.
    override fun onBindViewHolder(item: NewsTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }
}
