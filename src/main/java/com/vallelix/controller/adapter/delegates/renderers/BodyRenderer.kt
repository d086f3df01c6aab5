/*
 * Renders a message body either as compact HTML or as plain text with mention and URL spans, and
 * shows a read-more link when the body is truncated. The last rendered item is kept in a field, so
 * the read-more listener, which is set once at construction, reports whichever item was rendered
 * most recently.
 */
package com.vallelix.controller.adapter.delegates.renderers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.vallelix.controller.message.MentionSpan
import com.vallelix.extensions.setVisible
import com.vallelix.ui.models.HasBody
import com.vallelix.ui.models.Message
import com.vallelix.util.NetworkColors

/**
 * The body with clickable mentions and links, cut at maxLength when truncated; read more opens the
 * message.
 */
class BodyRenderer(
    private val messageBodyText: TextView,
    private val messageReadMoreText: TextView,
    private val userClickListener: (String) -> Unit = {},
    private val messageClickListener: (Message) -> Unit = {},
    private val urlClickListener: (String) -> Unit = {}
) : Renderer<HasBody> {

    // Set by each render; the read-more listener reads it, so render must run before read-more can
    // be tapped.
    private lateinit var item: HasBody

    init {
        // LinkMovementMethod is what lets the ClickableSpans in the body text receive taps.
        messageBodyText.movementMethod = LinkMovementMethod.getInstance()
        messageReadMoreText.setOnClickListener { messageClickListener(item) }
    }

    override fun render(item: HasBody) {
        this.item = item
        val body = item.body
        // HTML bodies get no mention or URL spans and are not cut here; only the visibility lines
        // at the end apply to them.
        if (body.useHtml) {
            messageBodyText.text = HtmlCompat.fromHtml(body.body, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            val text = SpannableStringBuilder(body.body)
            val color = NetworkColors.getInstance().networkLinkColor
            // Mentions whose end runs past the text are dropped rather than passed to setSpan; for
            // example, start 10 and length 5 on a 12-character body is skipped because 15 > 12.
            body.highlightedWords.filter { it.start + it.length <= text.length }.forEach {
                // Each mention gets two spans on the same range: the link-coloured MentionSpan and
                // a click span that passes the eid on.
                text.setSpan(MentionSpan(it.eid, color), it.start, it.start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(click { userClickListener(it.eid) }, it.start, it.start + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Scans the already spanned text, and every WEB_URL match gets its own click span
            // carrying the matched string.
            val urls = Patterns.WEB_URL.matcher(text)
            while (urls.find()) {
                val url = urls.group()
                text.setSpan(click { urlClickListener(url) }, urls.start(), urls.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Truncation deletes everything from maxLength to the end, spans included, and appends
            // an ellipsis; maxLength 100 on a 250-character body shows 100 characters plus "…".
            messageBodyText.text = if (body.isTruncated) text.delete(body.maxLength, text.length).append("…") else text
        }
        // Visibility follows the raw body string, so an empty body hides the text view on either
        // path.
        messageBodyText.setVisible(body.body.isNotEmpty())
        messageReadMoreText.setVisible(body.isTruncated)
    }

    private fun click(action: () -> Unit) = object : ClickableSpan() {
        override fun onClick(widget: View) = action()
    }
}
