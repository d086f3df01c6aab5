/*
 * Fills the author part of a timeline tile: avatar images, a header line with a clickable author
 * and recipient, and the timestamp row with its edited and ended marks. Each renderer keeps the
 * views it was built with and, on every render call, overwrites their image, alpha, text or
 * visibility from the item alone. Avatars load through Glide with a circle crop and a shared
 * placeholder drawable.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.AuthorState
import com.vallelix.ui.models.HasAuthor
import com.vallelix.ui.models.HasAvatar
import com.vallelix.ui.models.HasRecipients
import com.vallelix.ui.models.HasTimestamp
import com.vallelix.ui.models.HasUserAuthor
import com.vallelix.ui.models.Message
import com.vallelix.util.DateUtil
import nl.vallelix.ihg.R

/** The avatar of a user author; an anonymized or deactivated author is greyed. */
class UserAuthorAvatarRenderer<T>(
    private val imageContainerLayout: View,
    private val imageView: ImageView,
    private val authorTextView: TextView
) : Renderer<T> where T : HasAvatar, T : HasUserAuthor {
    override fun render(item: T) {
        // Only ACTIVE counts as active; every other AuthorState value gets half alpha on both the
        // avatar and the name.
        val active = item.authorState == AuthorState.ACTIVE
        // An anonymized author gets the placeholder set directly, so no avatar URL is requested;
        // every other state loads the URL, with the placeholder shown until Glide finishes.
        if (item.authorState == AuthorState.ANONYMIZED) imageView.setImageResource(R.drawable.timeline_avatar_placeholder)
        else Glide.with(imageContainerLayout).load(item.authorAvatar).placeholder(R.drawable.timeline_avatar_placeholder).circleCrop().into(imageView)
        imageView.alpha = if (active) 1f else 0.5f
        authorTextView.alpha = if (active) 1f else 0.5f
    }
}

/** The avatar of a non-user (app) author. */
class AuthorAvatarRenderer<T : HasAvatar>(
    private val view: View,
    private val authorAvatarImageView: ImageView,
    private val textView: TextView
) : Renderer<T> {
    override fun render(item: T) {
        Glide.with(view).load(item.authorAvatar).placeholder(R.drawable.timeline_avatar_placeholder).circleCrop().into(authorAvatarImageView)
    }
}

/** "Author > Recipient (Parent)" with a clickable author and recipient. */
class TileHeaderRenderer<T>(
    private val headerTextView: TextView,
    private val userClickListener: (String) -> Unit = {},
    private val recipientsClickListener: (Message) -> Unit = {}
) : Renderer<T> where T : HasAuthor, T : HasRecipients {
    override fun render(item: T) {
        // The author span covers the whole name, from 0 to its length, because it is set before
        // anything is appended; without an eid the name stays plain text with no click target.
        val text = SpannableStringBuilder(item.authorName)
        item.authorEid?.let { eid -> text.setSpan(click { userClickListener(eid) }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        item.recipientTitle?.let {
            text.append(" > ")
            // start is taken after " > ", so the separator is not clickable and the recipient span
            // runs to the end, parent included. Example: "Ann" plus " > " gives start 6, and
            // "Team" plus " (HQ)" makes the span 6..15.
            val start = text.length
            text.append(it.recipientName)
            it.parentName?.let { parent -> text.append(" ($parent)") }
            text.setSpan(click { recipientsClickListener(item) }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        headerTextView.text = text
    }

    // Wraps the lambda in a new ClickableSpan on each call, so the author and recipient spans each
    // keep their own action.
    private fun click(action: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = action()
    }
}

/** The time, the "edited" mark and, for an ended poll, the "ended" mark. */
class TimestampRenderer(
    private val messageTimestampTextView: TextView,
    private val isEditedTextView: TextView,
    private val isEditedDividerTextView: TextView,
    private val messageTimestampImageView: ImageView,
    private val isEndedDividerTextView: TextView,
    private val isEndedTextView: TextView,
    private val dateUtil: DateUtil
) : Renderer<HasTimestamp> {
    override fun render(item: HasTimestamp) {
        // The relative time is computed once per render call; this renderer does not refresh it
        // afterwards.
        messageTimestampTextView.text = dateUtil.getRelativeTime(item.timeStamp)
        // The edited text and its divider share one flag, and the ended icon, divider and text
        // share another, so each group shows or hides together.
        isEditedTextView.setVisible(item.isEdited)
        isEditedDividerTextView.setVisible(item.isEdited)
        messageTimestampImageView.setVisible(item.isEnded)
        isEndedDividerTextView.setVisible(item.isEnded)
        isEndedTextView.setVisible(item.isEnded)
    }
}
