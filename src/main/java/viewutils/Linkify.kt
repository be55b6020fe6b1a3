/*
 * Sets a TextView's text with one clickable phrase, the last occurrence of linkText.
 */
package viewutils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Shows text with its last occurrence of linkText as a link that runs onClick.
 */
fun TextView.linkify(text: String, linkText: String, onClick: () -> Unit) {
    val start = text.lastIndexOf(linkText)
    // Without a match, the plain text is set and the movement method is left as it was.
    if (start < 0) {
        this.text = text
        return
    }
    val spannable = SpannableString(text)
    spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannable
    // Needed so that taps reach the span.
    movementMethod = LinkMovementMethod.getInstance()
}
