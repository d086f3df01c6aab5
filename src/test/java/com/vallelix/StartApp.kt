/*
 * Launches one activity under Robolectric with native graphics on a fixed 360×640 dp xhdpi screen
 * and gives background loads time to land. It then prints the text of every visible TextView and
 * saves the drawn window as a PNG. The activity class and its string extras come from system
 * properties, and MainActivity is the default.
 */
package com.vallelix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallelix.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): launches MainActivity, or -Dstart.activity with string extras
 * -Dstart.extras=k=v,k=v, against the stand-in; prints the visible texts and writes target/screen.png.
 * Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : StubTest() {
    @Test
    fun start() {
        // Class.forName throws ClassNotFoundException for an unknown name, which ends the run
        // before anything is launched.
        val activityClass = Class.forName(System.getProperty("start.activity") ?: MainActivity::class.java.name)
        val intent = Intent(RuntimeEnvironment.getApplication(), activityClass)
        // Each item is split at its first '=', so "a=1,b=x=y" gives a="1" and b="x=y". An item
        // without '=' uses the whole item as both key and value, because both substring calls
        // return the full string when the delimiter is missing.
        System.getProperty("start.extras")?.split(',')?.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        val activity = Robolectric.buildActivity(activityClass.asSubclass(Activity::class.java), intent).setup().get()
        // Lets the loads from the stand-in arrive and be shown.
        repeat(20) {
            // The real sleep lets work on other threads finish, while idleFor moves the looper
            // clock by the same 100 ms. Twenty rounds give about 2 s of each.
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        println("Visible texts of ${activityClass.name}:")
        printTexts(root)
        // The size comes from the laid-out decor view, and createBitmap rejects a width or height
        // of zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is resolved against the working directory, and mkdirs creates target first. PNG
        // is lossless, so the quality argument of 100 has no effect.
        File("target/screen.png").apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is hidden, so this return skips the whole
        // subtree.
        if (!view.isShown) return
        // Buttons and EditTexts are TextViews too, so their non-blank labels and contents are
        // printed as well.
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
