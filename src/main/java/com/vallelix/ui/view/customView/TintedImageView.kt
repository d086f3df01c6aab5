/*
 * An image view whose tint is set from one colour in code; ColorStateList.valueOf applies that
 * colour to every view state.
 */
package com.vallelix.ui.view.customView

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat

class TintedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun setTintColor(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
