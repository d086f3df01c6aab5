package com.vallelix.ui.view.actionItemBadge

import android.app.Activity
import android.view.MenuItem
import androidx.annotation.DrawableRes

/** Shows a menu item's icon, with the count in its title while there is one. */
object ActionItemBadge {
    fun update(activity: Activity, item: MenuItem, @DrawableRes icon: Int, title: String, badgeCount: Int) {
        item.icon = activity.getDrawable(icon)
        item.title = if (badgeCount > 0) "$title ($badgeCount)" else title
    }
}
