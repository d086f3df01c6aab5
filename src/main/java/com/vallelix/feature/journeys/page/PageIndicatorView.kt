/*
 * Draws a centred row of dots, one per page of an attached ViewPager2, and redraws when the page
 * or the colour changes; nothing is drawn before attach.
 */
package com.vallelix.feature.journeys.page

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of the attached pager; the current page's dot is opaque, the others faded. */
class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colors = ColorStateList.valueOf(Color.GRAY)
    private var viewPager: ViewPager2? = null
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) = invalidate()
    }

    fun attach(viewPager: ViewPager2) {
        // Unregisters from any previous pager first, so a redraw is never triggered by two pagers.
        this.viewPager?.unregisterOnPageChangeCallback(callback)
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(callback)
        invalidate()
    }

    fun setIndicatorColor(colors: ColorStateList) {
        this.colors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val pager = viewPager ?: return
        val count = pager.adapter?.itemCount ?: 0
        val radius = height / 4f
        // Each dot has diameter 2r with a 2r gap, so the row spans (4n−2)·r; for example, 3 dots
        // at height 40 give r = 10, a 100 px span centred in the width, and centres 40 px apart.
        val start = (width - (count * 4 - 2) * radius) / 2 + radius
        for (i in 0 until count) {
            // Only the list's default colour is used; its state colours are ignored.
            paint.color = colors.defaultColor
            paint.alpha = if (i == pager.currentItem) 255 else 80
            canvas.drawCircle(start + i * 4 * radius, height / 2f, radius, paint)
        }
    }
}
