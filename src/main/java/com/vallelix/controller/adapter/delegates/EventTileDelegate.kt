/*
 * Binds timeline event tiles in a RecyclerView: the delegate claims every EventTileUiModel item,
 * inflates one tile binding per view holder and passes each bound item to that holder. When each
 * holder is built, multipleReactionsEnabled decides which footer and counter views serve as the
 * comment, reaction and likers controls. The holder's init wires every click listener to read the
 * holder's current item. bind must run before any tap, because the listeners read a lateinit item;
 * bind stores the item, hands recipients, bubble, header image, interactions and options to
 * renderers, and draws title, date, location, status and reminder itself.
 */
package com.vallelix.controller.adapter.delegates

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.vallelix.controller.adapter.delegates.renderers.BubbleTextRenderer
import com.vallelix.controller.adapter.delegates.renderers.HeaderImageRenderer
import com.vallelix.controller.adapter.delegates.renderers.InteractionRenderer
import com.vallelix.controller.adapter.delegates.renderers.OptionsRenderer
import com.vallelix.controller.adapter.delegates.renderers.RecipientRenderer
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.setVisible
import com.vallelix.module.data.model.domain.HasEventModel
import com.vallelix.module.data.model.domain.ReactableModel
import com.vallelix.ui.models.Commentable
import com.vallelix.ui.models.EventDate
import com.vallelix.ui.models.EventLocation
import com.vallelix.ui.models.EventTileUiModel
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.Message
import com.vallelix.ui.models.Reactable
import com.vallelix.ui.models.Reminder
import com.vallelix.ui.view.customView.TintedImageView
import com.vallelix.ui.view.reactions.ReactionButton
import com.vallelix.util.FeatureToggle
import nl.vallelix.ihg.R
import nl.vallelix.vallelix.databinding.ViewTimelineEventTileBinding

/**
 * The callbacks default to no-ops, so callers pass only the ones they handle.
 * multipleReactionsEnabled has no default and fixes the layout variant for every holder this
 * delegate creates.
 */
class EventTileDelegate(

    private val context: Context,
    private val messageClickListener: (Message) -> Unit = {},
    private val messageOptionsClickListener: (HasOptions) -> Unit = {},
    private val commentClickListener: (Commentable) -> Unit = {},
    private val eventStatusClickListener: (EventTileUiModel, HasEventModel.EventResponse) -> Unit = { _, _ -> },
    private val recipientsClickListener: (Message) -> Unit = {},
    internal val reactionClickListener: (Reactable, ReactableModel.ReactionType, Boolean) -> Unit =
        { _, _, _ -> },
    private val likersClickListener: (Reactable) -> Unit = { _ -> },
    private val eventReminderClickListener: (String) -> Unit = { _ -> },
    private val multipleReactionsEnabled: Boolean,
) : AdapterDelegate<EventTileUiModel, EventTileDelegate.ViewHolder> {

    // Every EventTileUiModel gets the same view type, so RecyclerView may reuse any event holder
    // for any event item. That is why the render steps reset the state they touch.
    override fun getViewType() = EventTileUiModel::class.java.hashCode()
    // The index is not used; only the item's runtime type decides.
    override fun isForViewType(item: Any, index: Int) = item is EventTileUiModel

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // attachToParent is false because RecyclerView attaches the holder's view itself.
        val binding = ViewTimelineEventTileBinding.inflate(context.getInflater(), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(item: EventTileUiModel, holder: ViewHolder) {
        holder.bind(item)
    }

    inner class ViewHolder(private val binding: ViewTimelineEventTileBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by bind. The listeners created in init read this property when the tap happens, so
         * after a rebind they report the new item. A tap before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var item: EventTileUiModel

        private val footerViewBinding = binding.messageFooterView
        private val eventRsvpViewBinding = binding.eventRsvpView
        private val messageCountersViewBinding = binding.messageCountersView

        /**
         * With multiple reactions on, the comment count sits in the footer and the reaction count
         * in the counters view. Otherwise both come from the counters view's plain text views.
         */
        private val txtCommentCount = if (multipleReactionsEnabled) {
            footerViewBinding.txtCommentCount
        } else {
            messageCountersViewBinding.countersCommentsTextView
        }

        private val txtReactionsCount = if (multipleReactionsEnabled) {
            messageCountersViewBinding.txtReactionsCount
        } else {
            messageCountersViewBinding.countersLikesTextView
        }
        /**
         * The tap target that opens the likers list is the whole reactions container in the
         * multi-reaction variant and just the likes count text in the other.
         */
        private val viewReactionsClick = if (multipleReactionsEnabled) {
            messageCountersViewBinding.containerReactions
        } else {
            messageCountersViewBinding.countersLikesTextView
        }

        private val commentButton =
            if (multipleReactionsEnabled) footerViewBinding.containerCommentButton else footerViewBinding.commentImageButton

        /**
         * The declared type is the common supertype of the two buttons. init checks for
         * ReactionButton to decide how a tap is reported.
         */
        private val btnReaction =
            if (multipleReactionsEnabled) footerViewBinding.btnReaction else footerViewBinding.likeImageButton

        private val recipientRenderer = RecipientRenderer(binding.recipientLabelTextView)
        private val optionsRenderer = OptionsRenderer(binding.headerOptionsCompatImageButton)
        private val bubbleRenderer = BubbleTextRenderer(
            binding.messageBubbleTitleView.bubbleTitleLinearLayout, binding.messageBubbleTitleView.bubbleTitleTextView
        )
        private val headerImageRenderer =
            HeaderImageRenderer(itemView, binding.headerImageView)
        /**
         * The renderer receives the same chosen views, so the counts appear in whichever variant
         * is active. The extras icon and reactions container are null when multiple reactions are
         * off.
         */
        private val interactionRenderer = InteractionRenderer(
            messageFooterLinearLayout = footerViewBinding.messageFooterLinearLayout,
            likeImageButton = btnReaction,
            countersLikesTextView = txtReactionsCount,
            countersCommentsTextView = txtCommentCount,
            countersExtrasIcon = if (multipleReactionsEnabled) {
                messageCountersViewBinding.imgEventAttendees
            } else {
                null
            },
            countersExtrasTextView = if (multipleReactionsEnabled) {
                messageCountersViewBinding.txtExtraInfo
            } else {
                messageCountersViewBinding.countersExtrasTextView
            },
            counterExtrasSeparatorView = messageCountersViewBinding.counterExtrasSeparatorView,
            counterLikesSeparatorView = messageCountersViewBinding.counterLikesSeparatorView,
            countersLinearLayout = messageCountersViewBinding.countersLinearLayout,
            containerReactions = if (multipleReactionsEnabled) messageCountersViewBinding.containerReactions else null
        )

        init {
            itemView.setBackgroundResource(R.color.message_background_color)
            // Only the multi-reaction variant changes visibility here, hiding the single-like
            // controls and showing the reaction button, comment container and divider. The other
            // variant keeps the visibilities the layout inflates with.
            if (multipleReactionsEnabled) {
                footerViewBinding.messageFooterLinearLayout.setBackgroundColor(
                    MaterialColors.getColor(itemView, R.attr.colorNeutralWhite)
                )
                footerViewBinding.commentImageButton.setVisible(false)
                messageCountersViewBinding.countersCommentsTextView.setVisible(false)
                footerViewBinding.likeImageButton.setVisible(false)
                footerViewBinding.btnReaction.setVisible(true)
                footerViewBinding.containerCommentButton.setVisible(true)
                footerViewBinding.viewLikeAndCommentDivider.root.setVisible(true)
            }

            itemView.setOnClickListener {
                messageClickListener(item)
            }

            // A ReactionButton reports the reaction type and the new selection itself. A plain
            // button always sends LIKE with the negation of its current selected state, so a tap
            // on a selected button sends false.
            if (btnReaction is ReactionButton) {
                btnReaction.setReactionsClickListener { reactionType, isSelected ->
                    reactionClickListener(item, reactionType, isSelected)
                }
            } else {
                btnReaction.setOnClickListener {
                    reactionClickListener(item, ReactableModel.ReactionType.LIKE, !btnReaction.isSelected)
                }
            }

            viewReactionsClick.setOnClickListener {
                likersClickListener(item)
            }

            commentButton.setOnClickListener {
                commentClickListener(item)
            }

            binding.headerOptionsCompatImageButton.setOnClickListener {
                messageOptionsClickListener(item)
            }

            binding.recipientLabelTextView.setOnClickListener {
                recipientsClickListener(item)
            }

            // Each RSVP row sends its fixed response. Whether that response changes anything is
            // left to the callback.
            eventRsvpViewBinding.rsvpMaybeLinearLayout.setOnClickListener {
                eventStatusClickListener(item, HasEventModel.EventResponse.MAYBE)
            }
            eventRsvpViewBinding.rsvpDeclineLinearLayout.setOnClickListener {
                eventStatusClickListener(item, HasEventModel.EventResponse.DECLINE)
            }
            eventRsvpViewBinding.rsvpAttendingLinearLayout.setOnClickListener {
                eventStatusClickListener(item, HasEventModel.EventResponse.ATTEND)
            }
            // A reminder tap forwards only the event id, and only when the toggle is Enabled and
            // its value allows setting a reminder. In every other case the tap does nothing.
            eventRsvpViewBinding.rsvpReminderLinearLayout.setOnClickListener {
                val toggle = item.reminder
                if (toggle is FeatureToggle.Enabled && toggle.value.canSetReminder) {
                    eventReminderClickListener(item.eid)
                }
            }
        }

        /**
         * renderLocation runs before renderStatus on purpose: a Cancelled status hides the
         * location view that renderLocation may just have shown. Swapping the two would leave the
         * location visible on cancelled events.
         */
        fun bind(item: EventTileUiModel) {
            this.item = item
            recipientRenderer.render(item.recipientsBadge)
            bubbleRenderer.render(item.bubbleText)
            headerImageRenderer.render(item.headerImageUrl)
            interactionRenderer.render(item.interactions)
            optionsRenderer.render(item)
            renderTitle(item.title)
            renderDate(item.eventDate)
            renderLocation(item.location)
            renderStatus(item.status)
            renderReminderFeature(item.reminder)
        }

        private fun renderTitle(title: String) {
            binding.headerTitleTextView.text = title
        }

        /**
         * Simple shows one month and day. Multi shows a range from start to end in the same date
         * view.
         */
        private fun renderDate(date: EventDate) {
            if (date is EventDate.Simple) {
                binding.eventDateSimpleDateView.setDate(date.month, date.day)
            } else if (date is EventDate.Multi) {
                binding.eventDateSimpleDateView.setDateRange(date.start, date.end)
            }
        }

        /**
         * Example: location "Hall A" with isEdited gives "Hall A", a space, the separator string,
         * a space, then the edited label. An empty but edited location shows only the edited
         * label. Empty and unedited hides the view.
         */
        private fun renderLocation(location: EventLocation) {
            val hasLocation = location.location.isNotEmpty()
            if (!hasLocation && !location.isEdited) {
                binding.eventLocationTextView.setVisible(false)
            } else {
                val locationContent = StringBuilder(location.location)
                if (location.isEdited) {
                    if (hasLocation) {
                        locationContent.append(" ")
                        locationContent.append(itemView.resources.getString(R.string.unicode_middle_dot))
                        locationContent.append(" ")
                    }
                    locationContent.append(itemView.resources.getString(R.string.MESSAGE_EDITED))
                }

                binding.eventLocationTextView.text = locationContent
                binding.eventLocationTextView.setVisible(true)
            }
        }

        /**
         * Cancelled shows the banner and hides the location and the response buttons. Active hides
         * the banner, shows the buttons and then highlights one response.
         */
        private fun renderStatus(status: EventTileUiModel.Status) {
            when (status) {
                EventTileUiModel.Status.Cancelled -> {
                    showCancelled(true)
                }

                // Past hides the cancelled banner, left by a recycled holder, and the response
                // buttons; it does not touch the location.
                EventTileUiModel.Status.Past -> {
                    // This branch does not call showCancelled, so a location hidden earlier stays
                    // as renderLocation left it for this bind.
                    binding.eventCancelledLinearLayout.setVisible(false)
                    showResponseButtons(false)
                }

                is EventTileUiModel.Status.Active -> {
                    showCancelled(false)
                    // UNSPECIFIED and null both fall back to all three buttons in default style,
                    // none highlighted.
                    when (status.eventResponse) {
                        HasEventModel.EventResponse.ATTEND -> showAttendingButton()
                        HasEventModel.EventResponse.MAYBE -> showMaybeButton()
                        HasEventModel.EventResponse.DECLINE -> showDeclinedButton()
                        HasEventModel.EventResponse.UNSPECIFIED,
                        null -> showNotRespondedButton()
                    }
                }
            }
        }

        /**
         * Enabled shows the reminder row and styles it from isReminderActive. Disabled hides it.
         * Any other toggle state leaves the row's visibility and style as they were.
         */
        private fun renderReminderFeature(toggle: FeatureToggle<Reminder>) {
            when (toggle) {
                is FeatureToggle.Enabled -> {
                    renderReminder(toggle.value.isReminderActive)
                    eventRsvpViewBinding.rsvpReminderLinearLayout.setVisible(true)
                }

                is FeatureToggle.Disabled -> {
                    eventRsvpViewBinding.rsvpReminderLinearLayout.setVisible(false)
                }

                else -> {}
            }
        }

        /**
         * Active uses the blue text color and the ic_bell icon tinted blue. Inactive switches to
         * ic_bell_rsvp and the default grey styling, which clears a previous item's blue.
         */
        private fun renderReminder(reminderActive: Boolean) {
            if (reminderActive) {
                val activeColor = context.getColorCompat(R.color.blue)
                eventRsvpViewBinding.rsvpReminderTextView.setTextColor(activeColor)
                eventRsvpViewBinding.rsvpReminderImageView.setImageResource(R.drawable.ic_bell)
                eventRsvpViewBinding.rsvpReminderImageView.setTintColor(activeColor)
            } else {
                eventRsvpViewBinding.rsvpReminderImageView.setImageResource(R.drawable.ic_bell_rsvp)
                rsvpDefaultStyle(
                    eventRsvpViewBinding.rsvpReminderTextView,
                    eventRsvpViewBinding.rsvpReminderImageView
                )
            }
        }

        /**
         * Passing false hides the banner and shows the buttons but never makes the location
         * visible again. It relies on renderLocation having already set it.
         */
        private fun showCancelled(cancelled: Boolean) {
            binding.eventCancelledLinearLayout.setVisible(cancelled)
            if (cancelled) binding.eventLocationTextView.setVisible(false)
            showResponseButtons(!cancelled)
        }

        private fun showResponseButtons(visible: Boolean) {
            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(visible)
        }

        /**
         * Each highlight method first resets the other two buttons to default and then colors its
         * own. Switching a recycled holder from one response to another therefore never leaves two
         * highlighted. It then makes the button row visible.
         */
        private fun showAttendingButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)
            val attendingColorSelected = ContextCompat.getColor(context, R.color.event_attending)
            eventRsvpViewBinding.rsvpAttendingTextView.setTextColor(attendingColorSelected)
            eventRsvpViewBinding.rsvpAttendingTintedImageView.setTintColor(attendingColorSelected)
            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        private fun showDeclinedButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(
                eventRsvpViewBinding.rsvpAttendingTextView,
                eventRsvpViewBinding.rsvpAttendingTintedImageView
            )
            val declinedColor = ContextCompat.getColor(context, R.color.event_declined)
            eventRsvpViewBinding.rsvpDeclineTextView.setTextColor(declinedColor)
            eventRsvpViewBinding.rsvpDeclineTintedImageView.setTintColor(declinedColor)
            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        private fun showMaybeButton() {
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)
            rsvpDefaultStyle(
                eventRsvpViewBinding.rsvpAttendingTextView,
                eventRsvpViewBinding.rsvpAttendingTintedImageView
            )
            val maybeColorSelected = ContextCompat.getColor(context, R.color.event_maybe)
            eventRsvpViewBinding.rsvpMaybeTextView.setTextColor(maybeColorSelected)
            eventRsvpViewBinding.rsvpMaybeTintedImageView.setTintColor(maybeColorSelected)
            eventRsvpViewBinding.rsvpButtonsLinearLayout.setVisible(true)
        }

        /**
         * Unlike the highlight methods, this does not touch the row's visibility. In the Active
         * path, showCancelled(false) has already shown it.
         */
        private fun showNotRespondedButton() {
            rsvpDefaultStyle(
                eventRsvpViewBinding.rsvpAttendingTextView,
                eventRsvpViewBinding.rsvpAttendingTintedImageView
            )
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpMaybeTextView, eventRsvpViewBinding.rsvpMaybeTintedImageView)
            rsvpDefaultStyle(eventRsvpViewBinding.rsvpDeclineTextView, eventRsvpViewBinding.rsvpDeclineTintedImageView)
        }

        /**
         * The default look pairs the disabled text color with a grey icon tint. The highlight and
         * inactive-reminder paths both use it to clear earlier coloring.
         */
        private fun rsvpDefaultStyle(textView: TextView, tintedImageView: TintedImageView) {
            textView.setTextColor(context.getColorCompat(R.color.rsv_button_text_disabled))
            tintedImageView.setTintColor(context.getColorCompat(R.color.grey_icon))
        }
    }
}
