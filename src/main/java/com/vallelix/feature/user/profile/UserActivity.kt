/*
 * Shows one user's profile. It builds a vertical layout in code with an avatar and two text views,
 * then fetches the user in the lifecycle scope using the network and user eids from the intent,
 * and fills the views. Both extras must be set, as getStartIntent does; a missing one throws when
 * the coroutine runs.
 */
package com.vallelix.feature.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.vallelix.module.data.api.TimelineService
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch

/** A user's profile: avatar, name and function. */
class UserActivity : AppCompatActivity() {
    @Inject lateinit var service: TimelineService

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val avatar = ImageView(this)
        val name = TextView(this).apply { textSize = 20f }
        val function = TextView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // LayoutParams sizes are in pixels, so the avatar's on-screen size depends on the
            // screen density.
            addView(avatar, LinearLayout.LayoutParams(240, 240))
            addView(name)
            addView(function)
        })
        lifecycleScope.launch {
            val user = service.user(intent.getStringExtra(NETWORK_EID)!!, intent.getStringExtra(USER_EID)!!)
            name.text = user.name
            // function is nullable; a null value leaves the text view empty.
            function.text = user.function
            // Glide is bound to the ImageView, so the load follows that view's lifecycle.
            Glide.with(avatar).load(user.avatar).circleCrop().into(avatar)
        }
    }

    companion object {
        private const val NETWORK_EID = "NETWORK_EID"
        private const val USER_EID = "USER_EID"

        @JvmStatic
        fun getStartIntent(context: Context, networkEid: String, userEid: String): Intent =
            Intent(context, UserActivity::class.java).putExtra(NETWORK_EID, networkEid).putExtra(USER_EID, userEid)
    }
}
