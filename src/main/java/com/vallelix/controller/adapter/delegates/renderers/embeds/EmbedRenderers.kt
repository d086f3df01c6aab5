/*
 * Renders a URL attachment either as a link card or as a GIF that plays on tap, both from the same
 * AttachmentUiModel.Url and both loading images with Glide. The link card hands the whole item to
 * a click listener, while the GIF renderer swaps its own views in place and takes no listener.
 */
package com.vallelix.controller.adapter.delegates.renderers.embeds

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.controller.adapter.delegates.renderers.Renderer
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.AttachmentUiModel

/** A link or video card: thumbnail, title, description, provider; a tap opens it. */
class EmbedLinkRenderer(
    private val containerView: View,
    private val imageView: ImageView,
    private val titleTextView: TextView,
    private val descriptionTextView: TextView,
    private val providerTextView: TextView,
    private val clickListener: (AttachmentUiModel) -> Unit
) : Renderer<AttachmentUiModel.Url> {
    override fun render(item: AttachmentUiModel.Url) {
        // A missing thumbnail hides the image view and skips loading.
        imageView.isVisible = item.thumbnailUrl != null
        item.thumbnailUrl?.let { Glide.with(imageView).load(it).into(imageView) }
        titleTextView.text = item.title
        descriptionTextView.text = item.description
        // The provider line shows previewUrl, not the title or the url.
        providerTextView.text = item.previewUrl
        // The listener is replaced on each render so that it captures the current item.
        containerView.setOnClickListener { clickListener(item) }
    }
}

/** A GIF preview with a play icon; a tap plays the GIF in place. */
class EmbedGifRenderer(
    private val containerView: View,
    private val previewImageView: ImageView,
    private val gifImageView: ImageView,
    private val playGifImageView: View
) : Renderer<AttachmentUiModel.Url> {
    override fun render(item: AttachmentUiModel.Url) {
        Glide.with(previewImageView).load(item.thumbnailUrl).into(previewImageView)
        // Each render shows the play icon again; the GIF itself loads only after a tap.
        playGifImageView.isVisible = true
        playGifImageView.setOnClickListener {
            // A tap hides the icon and the still preview, shows the GIF view, and only then loads
            // item.url as an animated GIF.
            playGifImageView.isVisible = false
            previewImageView.isVisible = false
            gifImageView.isVisible = true
            Glide.with(gifImageView).asGif().load(item.url).into(gifImageView)
        }
    }
}
