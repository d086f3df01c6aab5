/*
 * Provides small stateless helpers for warnings, number and URL text, file icons, camera capture
 * targets, pixel sizes, input and popup styling, the icon typeface, and rounding the time. Each
 * object or function stands alone, and none keeps values between calls.
 */
package com.vallelix.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalTime
import java.util.Locale

object Logger {
    fun reportWarning(tag: String, message: String) {
        Log.w(tag, message)
    }
}

object StringUtils {
    /** 950 -> "950", 1234 -> "1.2K", 2500000 -> "2.5M". */
    fun abbreviateNumeral(n: Int): String = when {
        // Locale.US keeps '.' as the decimal separator, which the trailing replace(".0", "")
        // relies on: 1000 gives "1.0K" then "1K", and 10000000 gives "10.0M" then "10M".
        n >= 1_000_000 -> String.format(Locale.US, "%.1fM", n / 1_000_000.0)
        n >= 1_000 -> String.format(Locale.US, "%.1fK", n / 1_000.0)
        else -> n.toString()
    }.replace(".0", "")
}

/**
 * friendlyUrl keeps a string without "://" whole, and trimEnd drops every trailing slash, so
 * "example.com//" gives "example.com".
 */
object UrlUtils {
    /** "https://www.example.com/" -> "example.com"; null -> "". */
    fun friendlyUrl(url: String?): String =
        url.orEmpty().substringAfter("://").removePrefix("www.").trimEnd('/')
}

object FileUtils {
    enum class FileIcon(@DrawableRes val smallIconResId: Int) {
        IMAGE(android.R.drawable.ic_menu_gallery),
        VIDEO(android.R.drawable.ic_media_play),
        AUDIO(android.R.drawable.ic_lock_silent_mode_off),
        DOCUMENT(android.R.drawable.ic_menu_agenda),
    }

    /**
     * Only the part before '/' counts: "image/png" gives IMAGE, while null, empty or unknown types
     * give DOCUMENT.
     */
    fun getIconForMimeType(mimeType: String?): FileIcon = when (mimeType.orEmpty().substringBefore('/')) {
        "image" -> FileIcon.IMAGE
        "video" -> FileIcon.VIDEO
        "audio" -> FileIcon.AUDIO
        else -> FileIcon.DOCUMENT
    }
}

/**
 * getCaptureImageUri names the entry from the current milliseconds and throws NullPointerException
 * when the resolver returns no uri.
 */
object ImageUtils {
    /** A new, empty image entry in the shared pictures store for the camera to write into. */
    fun getCaptureImageUri(context: Context): Uri = context.contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg") }
    )!!
}

object UiUtils {
    /**
     * The float result is truncated: 3dp at density 1.5 is 4.5px, returned as 4.
     */
    fun convertDpsToPixels(context: Context, dps: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.resources.displayMetrics).toInt()

    fun updateTextInputLayoutColors(layout: TextInputLayout, color: Int) {
        // The stroke takes the int colour; the hint and end icon take the same colour as a
        // single-colour state list, so every state shows it.
        ColorStateList.valueOf(color).let {
            layout.boxStrokeColor = color
            layout.hintTextColor = it
            layout.setEndIconTintList(it)
        }
    }

    /** The popup opens on every tap of the anchor. */
    fun createPopupMenu(
        activity: Activity,
        @MenuRes menu: Int,
        anchor: View,
        listener: PopupMenu.OnMenuItemClickListener
    ): PopupMenu = PopupMenu(activity, anchor).apply {
        inflate(menu)
        setOnMenuItemClickListener(listener)
        // Replaces any click listener the anchor already had.
        anchor.setOnClickListener { show() }
    }
}

object TypefaceUtils {
    /** The icon font; no icon font file is bundled, so the icon strings use glyphs of the default font. */
    @Suppress("UNUSED_PARAMETER")
    fun getTypefaceAwesome(context: Context?): Typeface = Typeface.DEFAULT
}

/** Now, rounded to the nearest half hour (10:14 -> 10:00, 10:15 -> 10:30, 23:50 -> 00:00). */
fun nearestHalfHour(): LocalTime = LocalTime.now().withSecond(0).withNano(0).let {
    // (minute + 15) / 30 * 30 gives the target minute, and the difference is added. For 10:44 this
    // is 59/30 = 1, so 30 - 44 = -14 and the result is 10:30. For 10:45 it is 60 - 45 = 15, giving
    // 11:00. Adding minutes lets LocalTime roll into the next hour and past midnight.
    it.plusMinutes((((it.minute + 15) / 30) * 30 - it.minute).toLong())
}
