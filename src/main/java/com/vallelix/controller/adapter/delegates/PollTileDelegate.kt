/*
 * Shows poll tiles in a RecyclerView. The delegate claims every PollTileUiModel, inflates the poll
 * item layout and passes binding to its inner ViewHolder. The holder looks up its views once and,
 * based on multipleReactionsEnabled, picks either the likes-only footer controls or the reactions
 * footer controls. It then builds one renderer per tile section and wires click handlers that
 * forward to the constructor's callbacks. Each bind stores the item before rendering, so the
 * listeners set up in init always report the tile most recently bound to that holder.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.AnswersRenderer
import com.vallelix.controller.adapter.delegates.renderers.BodyRenderer
import com.vallelix.controller.adapter.delegates.renderers.BubbleTextRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.PinnerRenderer
import com.vallelix.controller.adapter.delegates.renderers.RestrictionRenderer
import com.vallelix.controller.adapter.delegates.renderers.TileHeaderRenderer
import com.vallelix.controller.adapter.delegates.renderers.TimestampRenderer
import com.vallelix.controller.adapter.delegates.renderers.UserAuthorAvatarRenderer
import com.vallelix.extensions.inflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.ReactableModel.ReactionType
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.PollTileUiModel
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.view.imageView.AvatarImageView
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.ui.view.reactions.ReactionsListener
import com.vallelix.usecase.StringProvider
import com.vallelix.util.DateUtil
import com.vallelix.util.NetworkColors

import nl.vallelix.ihg.R

/**
 * Only answerClickListener and multipleReactionsEnabled must be supplied; every other callback
 * defaults to a no-op. The flag is fixed per delegate, so all holders it creates use the same
 * footer mode.
 */
class PollTileDelegate(
    private val context: Context,
    private val stringProvider: StringProvider,
    private val dateUtil: DateUtil,
    private val answerClickListener: (id: String, pollEid: String, isChecked: Boolean) -> Unit,
    private val messageClickListener: (model: Message) -> Unit = { },
    private val messageOptionsClickListener: (model: HasOptions) -> Unit = { },
    private val userClickListener: (eid: String) -> Unit = { },
    private val commentClickListener: (model: Commentable) -> Unit = { },
    private val recipientsClickListener: (model: Message) -> Unit = { },
    private val reactionClickListener: (model: Reactable, reactionType: ReactionType, isSelected: Boolean) -> Unit = { _, _, _ -> },
    private val likersClickListener: (model: Reactable) -> Unit = { },
    private val urlClickListener: (url: String) -> Unit = { },
    private val multipleReactionsEnabled: Boolean
) : AdapterDelegate<PollTileUiModel, PollTileDelegate.ViewHolder> {

    // Every instance returns the same id, derived from the model class's hash code, so all poll
    // tiles share one view type and their holders are recycled among each other.
    override fun getViewType() = PollTileUiModel::class.java.hashCode()

    // The position is ignored; the decision rests on the item's runtime type alone.
    override fun isForViewType(item: Any, position: Int): Boolean = item is PollTileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // Passing the parent with attachToRoot false lets the layout params resolve against the
        // RecyclerView, which adds the view itself.
        val view = context.inflater.inflate(R.layout.item_message_poll, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(item: PollTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    // Inner, so the holder can read the delegate's callbacks and multipleReactionsEnabled
    // directly.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val likeImageButton: ImageButton
        private val reactionButton: ReactionButton
        private val countersLikesTextView: TextView
        private val messageAvatarImageView: AvatarImageView
        private val headerOptionsCompatImageButton: View
        private val messageHeaderTextView: TextView
        private val messageTitleTextView: TextView
        private val containerCommentButton: LinearLayout
        private val commentImageButton: ImageButton
        private val countersCommentsTextView: TextView
        private val txtCommentCount: TextView
        private val txtReactionsCount: TextView
        private val viewReactionsClick: View
        private val commentButton: View
        private val btnReaction: View
        private val tileHeaderRenderer: TileHeaderRenderer<PollTileUiModel>
        private val avatarRenderer: UserAuthorAvatarRenderer<PollTileUiModel>
        private val optionsRenderer: OptionsRenderer
        private val bubbleTextRenderer: BubbleTextRenderer
        private val interactionRenderer: InteractionRenderer
        private val restrictionRenderer: RestrictionRenderer
        private val timestampRenderer: TimestampRenderer
        private val bodyRenderer: BodyRenderer
        private val answersRenderer: AnswersRenderer
        private val pinnerRenderer: PinnerRenderer

        /**
         * Set only in bind; the click listeners created in init read it, so they rely on bind
         * having run before any tap.
         */
        private lateinit var item: PollTileUiModel

        init {
            likeImageButton = itemView.findViewById(R.id.likeImageButton)
            reactionButton = itemView.findViewById(R.id.btnReaction)
            countersLikesTextView = itemView.findViewById(R.id.countersLikesTextView)
            messageAvatarImageView = itemView.findViewById(R.id.messageAvatarImageView)
            headerOptionsCompatImageButton = itemView.findViewById(R.id.headerOptionsCompatImageButton)
            messageHeaderTextView = itemView.findViewById(R.id.messageHeaderTextView)
            messageTitleTextView = itemView.findViewById(R.id.messageTitleTextView)
            containerCommentButton = itemView.findViewById(R.id.containerCommentButton)
            commentImageButton = itemView.findViewById(R.id.commentImageButton)
            countersCommentsTextView = itemView.findViewById(R.id.countersCommentsTextView)
            txtCommentCount = if (multipleReactionsEnabled) itemView.findViewById(R.id.txtCommentCount) else countersCommentsTextView
            txtReactionsCount = if (multipleReactionsEnabled) itemView.findViewById(R.id.txtReactionsCount) else countersLikesTextView
            viewReactionsClick = if (multipleReactionsEnabled) itemView.findViewById(R.id.containerReactions) else countersLikesTextView
            commentButton = if (multipleReactionsEnabled) containerCommentButton else commentImageButton
            btnReaction = if (multipleReactionsEnabled) reactionButton else likeImageButton

            tileHeaderRenderer = TileHeaderRenderer(messageHeaderTextView, userClickListener, recipientsClickListener)
            avatarRenderer = UserAuthorAvatarRenderer(itemView, messageAvatarImageView, messageHeaderTextView)
            optionsRenderer = OptionsRenderer(headerOptionsCompatImageButton)
            bubbleTextRenderer = BubbleTextRenderer(
                itemView.findViewById(R.id.bubbleTitleLinearLayout),
                itemView.findViewById(R.id.bubbleTitleTextView)
            )
            // The same footer supports likes only and likes + reactions
            interactionRenderer = InteractionRenderer(
                messageFooterLinearLayout = itemView.findViewById(R.id.messageFooterView),
                likeImageButton = btnReaction,
                countersLikesTextView = txtReactionsCount,
                countersCommentsTextView = txtCommentCount,
                countersExtrasIcon = if (multipleReactionsEnabled) itemView.findViewById(R.id.imgPollVotes) else null,
                countersExtrasTextView = if (multipleReactionsEnabled) itemView.findViewById(R.id.txtExtraInfo) else itemView.findViewById(R.id.countersExtrasTextView),
                counterExtrasSeparatorView = itemView.findViewById(R.id.counterExtrasSeparatorView),
                counterLikesSeparatorView = itemView.findViewById(R.id.counterLikesSeparatorView),
                countersLinearLayout = itemView.findViewById(R.id.messageCountersView),
                containerReactions = if (multipleReactionsEnabled) itemView.findViewById(R.id.containerReactions) else null
            )
            // Receives the same messageFooterView that InteractionRenderer gets, and bind renders
            // it right after the interactions.
            restrictionRenderer = RestrictionRenderer(
                itemView.findViewById(R.id.messageFooterView),
                itemView.findViewById(R.id.messageFooterLockedView),
                itemView.findViewById(R.id.message_footer_locked_text),
                stringProvider
            )
            // Also takes the edited and ended indicator views with their dividers, and formats the
            // time through dateUtil.
            timestampRenderer = TimestampRenderer(
                itemView.findViewById(R.id.messageTimestampTextView),
                itemView.findViewById(R.id.isEditedTextView),
                itemView.findViewById(R.id.isEditedDividerTextView),
                itemView.findViewById(R.id.messageTimestampImageView),
                itemView.findViewById(R.id.isEndedDividerTextView),
                itemView.findViewById(R.id.isEndedTextView),
                dateUtil
            )
            bodyRenderer = BodyRenderer(
                itemView.findViewById(R.id.messageBodyView),
                itemView.findViewById(R.id.messageReadMoreView),
                userClickListener,
                messageClickListener,
                urlClickListener = urlClickListener
            )
            // Answer taps go straight to answerClickListener, while the details button and the
            // whole poll reach messageClickListener.
            answersRenderer = AnswersRenderer(
                itemView.findViewById(R.id.openPollDetailsButton),
                itemView.findViewById(R.id.answersRecyclerView),
                stringProvider,
                answerClickListener,
                messageClickListener
            )
            pinnerRenderer = PinnerRenderer(
                pinInfoContainer = itemView.findViewById(R.id.viewPinnerInfo),
                pinnerNameTextView = itemView.findViewById(R.id.pinnerNameTextView),
                pinMoreIcon = itemView.findViewById(R.id.pinMoreIcon)
            )

            // Only the reactions mode changes visibility here: it hides the likes-only buttons and
            // counters, shows the reaction button, the comment container and the divider, and sets
            // the footer background from the theme attribute. With the flag off, the layout's own
            // visibility stays as it is.
            if (multipleReactionsEnabled) {
                itemView.findViewById<LinearLayout>(R.id.messageFooterView).run {
                    setBackgroundColor(MaterialColors.getColor(itemView, R.attr.colorNeutralWhite))
                }
                commentImageButton.setVisible(false)
                countersCommentsTextView.setVisible(false)
                countersLikesTextView.setVisible(false)
                likeImageButton.setVisible(false)
                reactionButton.setVisible(true)
                containerCommentButton.setVisible(true)
                itemView.findViewById<View>(R.id.viewLikeAndCommentDivider).setVisible(true)
            }

            // A tap anywhere on the tile not consumed by a child opens the message.
            itemView.setOnClickListener { messageClickListener.invoke(item) }
            // btnReaction is a val, so it can be smart-cast; it is a ReactionButton only in
            // reactions mode.
            when (btnReaction) {
                is ReactionButton -> btnReaction.setReactionsClickListener(object : ReactionsListener {
                    // A short tap toggles the like: when the button reports isSelected true, the
                    // callback receives false and the like is removed.
                    override fun onShortClick(isSelected: Boolean) {
                        reactionClickListener.invoke(item, ReactionType.LIKE, !isSelected)
                    }

                    // A long press always reports a LIKE as selected, whatever the current state.
                    override fun onLongClick() {
                        reactionClickListener.invoke(item, ReactionType.LIKE, true)
                    }

                    // A picked reaction is forwarded with the type and selection exactly as the
                    // button reports them.
                    override fun onReactionClick(type: ReactionType, isSelected: Boolean) {
                        reactionClickListener.invoke(item, type, isSelected)
                    }
                })
                else -> btnReaction.setOnClickListener {
                    // The plain like button toggles from its own isSelected state; for example, an
                    // unselected button sends LIKE with true.
                    reactionClickListener.invoke(item, ReactionType.LIKE, !btnReaction.isSelected)
                }
            }
            // Opens the likers list from the likes counter in likes-only mode, or from the
            // reactions container in reactions mode.
            viewReactionsClick.setOnClickListener { likersClickListener.invoke(item) }
            commentButton.setOnClickListener { commentClickListener.invoke(item) }
            // Tapping the avatar goes through navigateToAuthor rather than straight to
            // userClickListener, so anonymized authors are handled.
            messageAvatarImageView.setOnClickListener { navigateToAuthor() }
            headerOptionsCompatImageButton.setOnClickListener { messageOptionsClickListener.invoke(item) }
            // LinkMovementMethod makes the link spans in the header clickable, and they are tinted
            // with the network's primary text colour.
            messageHeaderTextView.setLinkTextColor(NetworkColors.getInstance().defaultPrimaryTextColor)
            messageHeaderTextView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * For an ANONYMIZED author it shows a long toast instead of navigating. Otherwise it calls
         * userClickListener only when authorEid is non-null, so a missing eid does nothing.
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
         * The item is stored first so that listeners fired during or after rendering see this
         * tile. Then each renderer draws its own section of the same model.
         */
        fun bind(item: PollTileUiModel) {
            this.item = item

            tileHeaderRenderer.render(item)
            bubbleTextRenderer.render(item.bubbleText)
            interactionRenderer.render(item.interactions)
            restrictionRenderer.render(item)
            optionsRenderer.render(item)
            timestampRenderer.render(item)
            answersRenderer.render(item)
            bodyRenderer.render(item)
            avatarRenderer.render(item)
            pinnerRenderer.render(item)
            // Called after render, so the pin's more icon stays hidden on poll tiles whatever
            // render set.
            pinnerRenderer.isMoreIconVisible(false)
            renderTitle(item.title)
        }

        /**
         * The text is set even when blank, and the view is hidden for empty or whitespace-only
         * titles, so a recycled holder never shows the previous tile's title.
         */
        private fun renderTitle(messageTitle: String) {
            messageTitleTextView.text = messageTitle
            messageTitleTextView.setVisible(messageTitle.isNotBlank())
        }
    }
}
