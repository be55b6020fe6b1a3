/*
 * Turns given phrases of a TextView's text into clickable spans and switches on link movement.
 */
package views

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Makes phrases of a TextView's text clickable, each with its own action; links take the text
 * view's link colour.
 */
object TextLinks {
    fun setLinks(textView: TextView, links: Array<Pair<String, () -> Unit>>, underline: Boolean) {
        // SpannableString copies the spans the current text already has, so earlier styling is
        // kept.
        val text = SpannableString(textView.text)
        links.forEach { (phrase, onClick) ->
            val start = text.indexOf(phrase)
            // A phrase the text does not contain gets no link.
            if (start >= 0) {
                // Only the first occurrence of each phrase gets the span.
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onClick()

                    override fun updateDrawState(ds: TextPaint) {
                        // super sets the link colour and underline, and the underline flag is then
                        // set from underline.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = underline
                    }
                }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = text
        // Without this movement method, taps never reach ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
