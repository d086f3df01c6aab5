/*
 * Holds view helpers: a visible-or-gone toggle, and tinting of switches, check buttons and
 * compound drawables with two-state colour lists that change with the checked state.
 */
package com.vallelix.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

fun Context.getInflater(): LayoutInflater = LayoutInflater.from(this)

/** Visible or gone. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * A state list takes its first matching entry, so the checked entry must come before the empty
 * catch-all; an unchecked view gets the second colour.
 */
private fun checkedColors(checked: Int, unchecked: Int) = ColorStateList(
    arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
    intArrayOf(checked, unchecked)
)

/** Tints a switch's thumb and track by its checked state. */
fun CompoundButton.setCompoundButtonTintList(
    selectedThumbColor: Int,
    unselectedThumbColor: Int,
    selectedTrackColor: Int,
    unselectedTrackColor: Int
) {
    val thumb = checkedColors(selectedThumbColor, unselectedThumbColor)
    val track = checkedColors(selectedTrackColor, unselectedTrackColor)
    // Only the two switch classes have a separate track; any other compound button gets just the
    // thumb colours as its button tint.
    if (this is androidx.appcompat.widget.SwitchCompat) {
        thumbTintList = thumb
        trackTintList = track
    } else if (this is android.widget.Switch) {
        thumbTintList = thumb
        trackTintList = track
    } else {
        buttonTintList = thumb
    }
}

/** Tints the relative compound drawable at index gravity (0 start, 1 top, 2 end, 3 bottom) by checked state. */
fun TextView.setCompoundDrawablesRelativeTint(selectedBgColor: Int, unselectedBgColor: Int, gravity: Int) {
    // mutate() keeps the tint off other views that share the drawable's state; a missing drawable
    // is skipped, but an index outside 0..3 throws.
    compoundDrawablesRelative[gravity]?.mutate()?.setTintList(checkedColors(selectedBgColor, unselectedBgColor))
}
