/*
 * Two composer attachment delegates share one base that differs only in showImage: the horizontal
 * one shows a cropped image of the uri, the vertical one the name, and both rebind the delete
 * button to the current item.
 */
package com.vallelix.controller.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.vallelix.extensions.ViewUtils
import com.vallelix.ui.models.ComposeAttachmentUiModel
import nl.vallelix.vallelix.databinding.ItemComposeAttachmentBinding

/** An image or video chip of a composer, removable. */
class HorizontalComposeAttachmentDelegate(onDelete: (ComposeAttachmentUiModel) -> Unit) : ComposeAttachmentDelegate(true, onDelete)

/** A file row of a composer, removable. */
class VerticalComposeAttachmentDelegate(onDelete: (ComposeAttachmentUiModel) -> Unit) : ComposeAttachmentDelegate(false, onDelete)

abstract class ComposeAttachmentDelegate(
    private val showImage: Boolean,
    private val onDelete: (ComposeAttachmentUiModel) -> Unit,
) : AdapterDelegate<ComposeAttachmentUiModel, ComposeAttachmentDelegate.ViewHolder> {
    /**
     * javaClass is the runtime subclass, so the horizontal and vertical delegates get different
     * view types although both accept every ComposeAttachmentUiModel.
     */
    override fun getViewType() = javaClass.hashCode()

    override fun isForViewType(item: Any, position: Int) = item is ComposeAttachmentUiModel

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemComposeAttachmentBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: ComposeAttachmentUiModel, holder: ViewHolder) = with(holder.binding) {
        attachmentImage.isVisible = showImage
        attachmentName.isVisible = !showImage
        // The image loads only when shown; the name text is set either way but stays hidden in
        // image mode.
        if (showImage) ViewUtils.loadNetworkImageWithCropping(attachmentImage, item.uri)
        attachmentName.text = item.name
        attachmentDelete.setOnClickListener { onDelete(item) }
    }

    class ViewHolder(val binding: ItemComposeAttachmentBinding) : RecyclerView.ViewHolder(binding.root)
}
