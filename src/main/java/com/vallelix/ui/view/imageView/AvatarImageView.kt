/*
 * Shows images cropped to fill the view and clipped to an oval that matches the view's size, so a
 * square view shows a circle.
 */
package com.vallelix.ui.view.imageView

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/** A round avatar; target is the image view images are loaded into. */
class AvatarImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    val target: ImageView get() = this

    init {
        scaleType = ScaleType.CENTER_CROP
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            // The oval is built from the view's width and height at the moment the outline is
            // requested, so it follows size changes.
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
    }
}
