/*
 * Provides two RecyclerView dividers. One is drawn at the drawable's own size, after each row at
 * its start edge. The other spans the full row, like DividerItemDecoration, but skips the last
 * item. Both reserve space in getItemOffsets and draw in onDraw for the children laid out at that
 * moment.
 */
package com.vallelix.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/** Puts the divider after each row at its own size, at the row's start, instead of stretching it. */
class NoStretchDrawableItemDecorator(private val divider: Drawable, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL is treated as horizontal and reserves width on the
        // right.
        if (orientation == DividerItemDecoration.VERTICAL) outRect.bottom = divider.intrinsicHeight
        else outRect.right = divider.intrinsicWidth
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = if (orientation == DividerItemDecoration.VERTICAL) child.left else child.right
            val top = if (orientation == DividerItemDecoration.VERTICAL) child.bottom else child.top
            // The bounds use the intrinsic size, so a 40 px wide drawable stays 40 px wide under a
            // 300 px row.
            divider.setBounds(left, top, left + divider.intrinsicWidth, top + divider.intrinsicHeight)
            divider.draw(c)
        }
    }
}

/** A divider between rows (none after the last row). */
class SeparatingItemDecoration(context: Context, private val orientation: Int) : DividerItemDecoration(context, orientation) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The adapter position is compared with state.itemCount: with 5 items, positions 0 to 3
        // get divider space and position 4 gets none.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) super.getItemOffsets(outRect, view, parent, state)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            if (orientation == VERTICAL) {
                // Vertical dividers span the parent's width inside its left and right padding,
                // starting at the child's bottom.
                divider.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + divider.intrinsicHeight)
            } else {
                divider.setBounds(child.right, parent.paddingTop, child.right + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}
