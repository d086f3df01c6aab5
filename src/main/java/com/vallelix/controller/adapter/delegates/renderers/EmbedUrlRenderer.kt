/*
 * Builds one embed card for a URL attachment and appends it to the message's embed container.
 * render inflates a layout chosen by the URL type and hands the inflated view to a GIF or link
 * sub-renderer, which binds it. It then adds the view to messageEmbedLayout and shows that
 * container. The layout parent is used only during inflation; the card itself ends up in
 * messageEmbedLayout.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vallelix.controller.adapter.delegates.renderers.embeds.EmbedGifRenderer
import com.vallelix.controller.adapter.delegates.renderers.embeds.EmbedLinkRenderer
import com.vallelix.extensions.getInflater
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.AttachmentUiModel
import nl.vallelix.ihg.R

class EmbedUrlRenderer(
    private val layout: ViewGroup,
    private val messageEmbedLayout: ViewGroup,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val shouldRemoveViewsOnRender: Boolean = true
) : Renderer<AttachmentUiModel.Url> {

    private val context = layout.context

    override fun render(item: AttachmentUiModel.Url) {
        // With the flag off, earlier cards stay in place, so each render call appends one more
        // card to the container.
        if (shouldRemoveViewsOnRender) {
            messageEmbedLayout.removeAllViews()
        }

        val itemLayoutView = getItemLayoutView(item)

        // Only GIF takes the GIF path. Every other type, VIDEO included, is bound by
        // EmbedLinkRenderer, which alone receives the click listener, so a VIDEO item is bound by
        // looking up the link view ids inside the video layout.
        when (item.urlType) {
            AttachmentUiModel.UrlType.GIF -> {
                EmbedGifRenderer(
                    containerView = itemLayoutView,
                    previewImageView = itemLayoutView.findViewById(R.id.embedPreviewImageView),
                    gifImageView = itemLayoutView.findViewById(R.id.embedGifImageView),
                    playGifImageView = itemLayoutView.findViewById(R.id.playGifImageView),
                ).render(item)
            }
            else -> {
                EmbedLinkRenderer(
                    containerView = itemLayoutView,
                    imageView = itemLayoutView.findViewById(R.id.messageEmbedUrlImageView),
                    titleTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlTitleTextView),
                    descriptionTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlDescriptionTextView),
                    providerTextView = itemLayoutView.findViewById(R.id.messageEmbedUrlProviderTextView),
                    clickListener = attachmentClickListener
                ).render(item)
            }
        }

        messageEmbedLayout.addView(itemLayoutView)
        messageEmbedLayout.isVisible = true
    }

    private fun getItemLayoutView(url: AttachmentUiModel.Url): View {
        val inflater = context.getInflater()

        val layoutId = when (url.urlType) {
            AttachmentUiModel.UrlType.VIDEO -> R.layout.message_embed_video_view
            AttachmentUiModel.UrlType.GIF -> R.layout.message_embed_gif_view
            else -> R.layout.message_embed_url_view
        }

        // Inflated against layout without attaching, so nothing is added to a parent here; the
        // view joins messageEmbedLayout only at the end of render.
        val view = inflater.inflate(layoutId, layout, false)

        // Each card is full width and as tall as its content, with a top margin taken from the
        // card dimension to space stacked cards apart.
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        lp.topMargin = context.resources.getDimensionPixelSize(R.dimen.margin_card_vertical)
        view.layoutParams = lp

        return view
    }
}
