/*
 * Builds one styled text from several, with spans kept because each item is appended to a
 * SpannableStringBuilder.
 */
package text

import android.text.SpannableStringBuilder

/**
 * Joins texts with a separator, keeping their spans.
 */
object ListFormatter {
    fun format(items: List<CharSequence>, separator: String): CharSequence {
        val builder = SpannableStringBuilder()
        items.forEachIndexed { index, item ->
            if (index > 0) builder.append(separator)
            builder.append(item)
        }
        return builder
    }
}
