/*
 * Plays a video in a VideoView with the standard media controls. getStartIntent passes the stream
 * and file addresses and the name, which becomes the title.
 */
package com.vallelix.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/** Plays a video, its HLS stream when there is one, else its file. */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(NAME)
        val video = VideoView(this)
        setContentView(video)
        video.setMediaController(MediaController(this).apply { setAnchorView(video) })
        // getStartIntent always stores HLS, possibly as null, and a null HLS falls back to URL:
        // with hls null and a url set, the file plays.
        video.setVideoURI(Uri.parse(intent.getStringExtra(HLS) ?: intent.getStringExtra(URL)))
        video.start()
    }

    companion object {
        private const val HLS = "HLS"
        private const val URL = "URL"
        private const val NAME = "NAME"

        @JvmStatic
        fun getStartIntent(context: Context, hls: String?, url: String, name: String): Intent =
            Intent(context, VideoActivity::class.java).putExtra(HLS, hls).putExtra(URL, url).putExtra(NAME, name)
    }
}
