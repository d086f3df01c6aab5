package com.vallelix.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import nl.vallelix.ihg.R

val Context.inflater: LayoutInflater get() = LayoutInflater.from(this)

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/** Starts the intent, or says in a toast that no app can open it. */
fun Context.startActivityOrInform(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.framework_no_app_for_action, Toast.LENGTH_LONG).show()
    }
}

/** The content view holds the snackbar: SnackbarManager queues it only weakly, so it could be collected before its turn. */
fun Activity.makeSnackbar(message: String, duration: Int): Snackbar = findViewById<View>(android.R.id.content).let { content ->
    Snackbar.make(content, message, duration).also { content.setTag(R.id.pendingSnackbar, it) }
}

fun Activity.makeSnackbar(@StringRes message: Int, duration: Int): Snackbar = makeSnackbar(getString(message), duration)

/** Visible or gone. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
