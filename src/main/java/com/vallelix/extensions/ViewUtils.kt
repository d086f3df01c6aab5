package com.vallelix.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import nl.vallelix.ihg.R

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /** The drawable the layout set (kept on first use) shows while loading and for a null [url]. */
    fun loadNetworkImageWithCropping(imageView: ImageView, url: String?) {
        val placeholder = imageView.getTag(R.id.layoutPlaceholder) ?: (imageView.drawable ?: Unit).also { imageView.setTag(R.id.layoutPlaceholder, it) }
        Glide.with(imageView).load(url).placeholder(placeholder as? Drawable).centerCrop().into(imageView)
    }
}
