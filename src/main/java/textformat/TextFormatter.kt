/*
 * Converts HTML into styled text with compact paragraph spacing and trimmed trailing whitespace,
 * then optionally indents only the first line.
 */
package textformat

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import androidx.core.text.HtmlCompat

/**
 * Turns a paragraph's HTML into text, with its first line indented.
 */
object TextFormatter {
    fun format(html: String, firstLineIndent: Int, paragraphSpace: Int): CharSequence {
        // Compact mode can leave trailing newlines; trimEnd drops them so no blank line follows
        // the paragraph.
        val text = SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trimEnd())
        // With zero or a negative indent no span is set, and the text keeps its HTML styling only.
        if (firstLineIndent > 0) {
            text.setSpan(LeadingMarginSpan.Standard(firstLineIndent, 0), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return text
    }
}
