package com.vallelix.extensions

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

object ViewUtils {
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun loadNetworkImageWithCropping(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).centerCrop().into(imageView)
    }
}
