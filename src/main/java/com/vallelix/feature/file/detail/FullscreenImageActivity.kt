/*
 * Shows a horizontal pager of full-screen images that Glide loads from the URLs in the intent, and
 * the title follows the name of the page shown. The two lists are parallel: names[i] labels
 * urls[i]. The single-image start intent and the list start intent both write the same three
 * extras.
 */
package com.vallelix.feature.file.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide

/** One image, or a slider of images to swipe through starting at the chosen one; the title is the image's name. */
class FullscreenImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists must be present, and names must be at least as long as urls, or selecting a
        // later page throws.
        val urls = intent.getStringArrayListExtra(URLS)!!
        val names = intent.getStringArrayListExtra(NAMES)!!
        val pager = ViewPager2(this)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = urls.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }
            ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Every holder wraps the ImageView made in onCreateViewHolder, so this cast always
                // holds.
                Glide.with(holder.itemView).load(urls[position]).into(holder.itemView as ImageView)
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                title = names[position]
            }
        })
        setContentView(pager)
        // Jumps without animation, after the title callback is registered; ViewPager2 clamps an
        // index that is out of range.
        pager.setCurrentItem(intent.getIntExtra(SELECTED, 0), false)
    }

    companion object {
        private const val URLS = "URLS"
        private const val NAMES = "NAMES"
        private const val SELECTED = "SELECTED"

        @JvmStatic
        fun getStartIntent(context: Context, url: String, name: String): Intent =
            getStartIntent(context, 0, arrayListOf(url), arrayListOf(name))

        @JvmStatic
        fun getStartIntent(context: Context, selectedItem: Int, urls: List<String>, names: List<String>): Intent =
            Intent(context, FullscreenImageActivity::class.java).putExtra(SELECTED, selectedItem)
                .putStringArrayListExtra(URLS, ArrayList(urls)).putStringArrayListExtra(NAMES, ArrayList(names))
    }
}
