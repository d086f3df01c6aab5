/*
 * Fills a tile's translation views from item.translation; a null translation sets both translated
 * texts to null.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.widget.TextView
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.Translatable
import nl.vallelix.ihg.R

/** The translated body; the original body is greyed beside it. */
class BodyTranslationRenderer<T : Translatable>(
    private val defaultBodyHtmlTextView: TextView,
    private val translationBodyHtmlTextView: TextView
) : Renderer<T> {
    override fun render(item: T) {
        translationBodyHtmlTextView.text = item.translation?.body
        // The original body is greyed on every render, even when translation is null, and this
        // renderer never sets its colour back.
        defaultBodyHtmlTextView.setTextColor(defaultBodyHtmlTextView.context.getColorCompat(R.color.timeline_secondary_text))
    }
}

class TitleTranslationRenderer<T : Translatable>(private val translationTitleTextView: TextView) : Renderer<T> {
    override fun render(item: T) {
        translationTitleTextView.text = item.translation?.title
        // Hidden when there is no translation or when the translation has no title.
        translationTitleTextView.isVisible = item.translation?.title != null
    }
}
