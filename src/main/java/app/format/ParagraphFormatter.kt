/*
 * Turns paragraph HTML into styled text; Default passes the margin through to TextFormatter and
 * does not use textSizePx.
 */
package app.format

import textformat.TextFormatter

/**
 * Formats a paragraph's HTML for a text size and margin.
 */
interface ParagraphFormatter {
    fun format(html: String, textSizePx: Float, margin: Int): CharSequence

    /** Formats the HTML with no indent. */
    object Default : ParagraphFormatter {
        override fun format(html: String, textSizePx: Float, margin: Int): CharSequence =
            TextFormatter.format(html, 0, margin)
    }
}
