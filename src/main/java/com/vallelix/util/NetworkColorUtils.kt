/*
 * Applies the colours of the single NetworkColors instance to an activity's status bar, a toolbar
 * with its title and icons, menu icons, and a tab layout. Each call reads the colours again and
 * sets them directly; nothing is stored.
 */
package com.vallelix.util

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Menu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach
import com.google.android.material.tabs.TabLayout

/** Paints bars, menus and tabs in the network's colours. */
object NetworkColorUtils {
    private val colors get() = NetworkColors.getInstance()

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    fun updateToolbarAndStatusBarColors(activity: Activity, toolbar: Toolbar) {
        setStatusBarColor(activity, colors.statusBarColor)
        toolbar.setBackgroundColor(colors.toolbarBgColor)
        toolbar.setTitleTextColor(colors.toolbarFgColor)
        toolbar.navigationIcon?.setTint(colors.toolbarFgColor)
        // A missing navigation or overflow icon is skipped.
        toolbar.overflowIcon?.setTint(colors.toolbarFgColor)
    }

    fun setMenuIconsTint(menu: Menu) {
        // mutate gives each icon its own drawable state, so the tint does not reach other users of
        // the same drawable.
        menu.forEach { it.icon?.mutate()?.setTint(colors.toolbarFgColor) }
    }

    fun updateTabLayoutColors(tabLayout: TabLayout) {
        tabLayout.setBackgroundColor(colors.toolbarBgColor)
        tabLayout.setSelectedTabIndicatorColor(colors.toolbarFgColor)
        tabLayout.tabTextColors = ColorStateList.valueOf(colors.toolbarFgColor)
    }
}

fun Menu.setMenuIconsTint() = NetworkColorUtils.setMenuIconsTint(this)
