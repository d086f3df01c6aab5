/*
 * Shows a message's translation alongside its original body when one exists. Body and title
 * binding is delegated to two sub-renderers built at construction. The translation accent colours
 * are applied once in init from the shared network colours.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.view.View
import android.widget.TextView
import com.vallelix.extensions.getColorCompat
import com.vallelix.extensions.isVisible
import com.vallelix.ui.models.Translatable
import com.vallelix.util.NetworkColors
import nl.vallelix.ihg.R

class TranslationRenderer(
    translationBodyHtmlTextView: TextView,
    translationTitleTextView: TextView,
    translationBackgroundView: View?,
    private val messageBodyText: TextView,
    private val translationLayout: View?,
    private val translationLabelTextView: TextView?,
) : Renderer<Translatable> {

    private val bodyRenderer = BodyTranslationRenderer<Translatable>(
        defaultBodyHtmlTextView = messageBodyText,
        translationBodyHtmlTextView = translationBodyHtmlTextView,
    )
    private val titleRenderer = TitleTranslationRenderer<Translatable>(translationTitleTextView)

    init {
        val networkColors = NetworkColors.getInstance()
        translationBackgroundView?.setBackgroundColor(networkColors.toolbarBgColor)
        translationLabelTextView?.setTextColor(networkColors.toolbarBgColor)
    }

    override fun render(item: Translatable) {
        // With no translation, only the layout's visibility and the body text colour are set. The
        // title, label and body-translation views keep whatever an earlier render left in them.
        translationLayout?.isVisible = item.translation != null

        val translation = item.translation
        if (translation != null) {
            translationLabelTextView?.text = translation.label
            bodyRenderer.render(item)
            titleRenderer.render(item)
        } else {
            messageBodyText.setTextColor(messageBodyText.context.getColorCompat(R.color.message_primary_text_color))
        }
    }
}
