/*
 * Rebuilds a message's embed area on every render: clears messageEmbedLayout, adds one view per
 * attachment in list order, then sets its visibility from whether any attachment exists. URL
 * embeds go to an EmbedUrlRenderer that shares the same layout; the other kinds become image views
 * or text rows, sized by add.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.AttachmentUiModel
import com.vallelix.ui.models.HasAttachments
import nl.vallelix.ihg.R

/** One view per attachment in messageEmbedLayout: images, a slider row, files, videos and URL embeds. */
class AttachmentRenderer(
    private val embedFragmentContainer: ViewGroup,
    private val messageEmbedLayout: ViewGroup,
    private val attachmentClickListener: (AttachmentUiModel) -> Unit = {},
    private val sliderAttachmentClickListener: (AttachmentUiModel.Slider, Int) -> Unit = { _, _ -> }
) : Renderer<HasAttachments> {

    private val context = messageEmbedLayout.context
    private val embedUrlRenderer = EmbedUrlRenderer(embedFragmentContainer, messageEmbedLayout, attachmentClickListener, false)

    override fun render(item: HasAttachments) {
        // Clearing first keeps a recycled row from stacking views of earlier messages.
        messageEmbedLayout.removeAllViews()
        item.attachments.forEach { attachment ->
            when (attachment) {
                is AttachmentUiModel.Url -> embedUrlRenderer.render(attachment)
                is AttachmentUiModel.Image -> add(image(attachment.previewUrl) { attachmentClickListener(attachment) })
                is AttachmentUiModel.Video -> add(image(attachment.previewUrl) { attachmentClickListener(attachment) })
                is AttachmentUiModel.Slider -> add(LinearLayout(context).apply {
                    // Each slider image gets width 0 and weight 1, so they share the row equally,
                    // e.g. three images get a third each; a tap reports the slider and the image's
                    // index.
                    attachment.attachments.forEachIndexed { index, image ->
                        addView(image(image.previewUrl) { sliderAttachmentClickListener(attachment, index) },
                            LinearLayout.LayoutParams(0, height(), 1f))
                    }
                })
                is AttachmentUiModel.File -> add(TextView(context).apply {
                    text = context.getString(R.string.timeline_file, attachment.name, attachment.size)
                    setCompoundDrawablesWithIntrinsicBounds(attachment.iconResId, 0, 0, 0)
                    setOnClickListener { attachmentClickListener(attachment) }
                })
            }
        }
        messageEmbedLayout.isVisible = item.attachments.isNotEmpty()
    }

    // Read from resources on each call; images and the slider row share this fixed height.
    private fun height() = context.resources.getDimensionPixelSize(R.dimen.timeline_attachment_height)

    private fun image(url: String, click: () -> Unit) = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setOnClickListener { click() }
        // Glide.with(view) ties the load to the view's lifecycle.
        Glide.with(this).load(url).into(this)
    }

    // Text rows wrap their content; every other view, the slider row included, gets full width and
    // the fixed attachment height.
    private fun add(view: View) = messageEmbedLayout.addView(
        view,
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, if (view is TextView) LinearLayout.LayoutParams.WRAP_CONTENT else height())
    )
}
