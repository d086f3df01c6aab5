package com.vallelix.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A small round badge: a short text (or none) on a solid colour. */
class BadgeView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private val shape = GradientDrawable().apply { cornerRadius = 1000f }.also { background = it }

    fun setLetters(letters: String) {
        text = letters
    }

    fun setBackgroundPaint(color: Int) {
        shape.setColor(color)
    }
}
