/*
 * Small renderers that each show or hide one part of a tile from one or two item fields. Most
 * treat null as "hide" and any other value as "show and fill", setting visibility first and then
 * text or image, so an absent value leaves the view hidden.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasOptions
import com.vallelix.ui.models.NewsTileUiModel
import com.vallelix.ui.models.Pinnable
import com.vallelix.ui.models.RecipientsBadge
import com.vallelix.ui.models.Restrictable
import com.vallelix.usecase.StringProvider
import nl.vallelix.ihg.R

class OptionsRenderer(private val optionsImageButton: View) : Renderer<HasOptions> {
    override fun render(item: HasOptions) = optionsImageButton.setVisible(item.hasOptions)
}

/**
 * The item is the image URL itself; null hides the view and skips Glide, so the earlier image
 * stays set in the hidden view.
 */
class HeaderImageRenderer(private val view: View, private val headerImageView: ImageView) : Renderer<String?> {
    override fun render(item: String?) {
        headerImageView.setVisible(item != null)
        if (item != null) Glide.with(view).load(item).into(headerImageView)
    }
}

/** Shows "Bubbled by <name>" or hides the row. */
class BubbleRenderer(
    private val messageBubbleTitleLinearLayout: LinearLayout,
    private val messageBubbleTextView: TextView
) : Renderer<String?> {
    override fun render(item: String?) {
        messageBubbleTitleLinearLayout.setVisible(item != null)
        // The name is passed as the format argument of timeline_bubbled_by, which is resolved
        // through the text view's own context.
        if (item != null) messageBubbleTextView.text = messageBubbleTextView.context.getString(R.string.timeline_bubbled_by, item)
    }
}

/**
 * Behaves exactly like BubbleRenderer by delegating to a private instance built from the given
 * views.
 */
class BubbleTextRenderer(bubbleTitleLinearLayout: LinearLayout, bubbleTitleTextView: TextView) : Renderer<String?> {
    private val renderer = BubbleRenderer(bubbleTitleLinearLayout, bubbleTitleTextView)
    override fun render(item: String?) = renderer.render(item)
}

class RecipientRenderer(private val recipientLabelTextView: TextView) : Renderer<RecipientsBadge?> {
    override fun render(item: RecipientsBadge?) {
        recipientLabelTextView.setVisible(item != null)
        // Null also sets the text to null, in addition to hiding the view.
        recipientLabelTextView.text = item?.text
    }
}

/** null: no acknowledgement asked; otherwise whether it was given. */
class AckNewsLabelRenderer(private val ackNewsLabelLayout: View, private val ackNewsTextView: TextView) :
    Renderer<NewsTileUiModel> {
    override fun render(item: NewsTileUiModel) {
        val acknowledged = item.isAcknowledged
        // When null, the label text is left untouched; otherwise true shows timeline_acknowledged
        // and false shows timeline_acknowledge.
        ackNewsLabelLayout.setVisible(acknowledged != null)
        if (acknowledged != null) {
            ackNewsTextView.setText(if (acknowledged) R.string.timeline_acknowledged else R.string.timeline_acknowledge)
        }
    }
}

class PinnerRenderer(
    private val pinInfoContainer: View,
    private val pinnerNameTextView: TextView,
    private val pinMoreIcon: View
) : Renderer<Pinnable> {
    override fun render(item: Pinnable) {
        // The container and the more icon both follow pinnerName, so a render overrides any
        // earlier isMoreIconVisible call.
        pinInfoContainer.setVisible(item.pinnerName != null)
        pinMoreIcon.setVisible(item.pinnerName != null)
        pinnerNameTextView.text = item.pinnerName?.let { pinnerNameTextView.context.getString(R.string.timeline_pinned_by, it) }
    }

    /**
     * Lets callers toggle the more icon on its own until the next render resets it from
     * pinnerName.
     */
    fun isMoreIconVisible(visible: Boolean) = pinMoreIcon.setVisible(visible)
}

/** A locked message shows the locked text in place of the footer's interactions. */
class RestrictionRenderer(
    private val messageFooterLinearLayout: View,
    private val messageFooterLockedLayout: View,
    private val messageFooterLockedText: TextView,
    private val stringProvider: StringProvider
) : Renderer<Restrictable> {
    override fun render(item: Restrictable) {
        // The two footers are mutually exclusive; the locked text is set only when the item is
        // locked, and it is read through StringProvider rather than the view's context.
        messageFooterLinearLayout.setVisible(!item.isLocked)
        messageFooterLockedLayout.setVisible(item.isLocked)
        if (item.isLocked) messageFooterLockedText.text = stringProvider.getString(R.string.timeline_locked)
    }
}
