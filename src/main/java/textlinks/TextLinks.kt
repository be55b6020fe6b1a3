/*
 * Makes chosen phrases of a TextView clickable by wrapping each in a ClickableSpan. It then
 * rewrites the view's text as a spannable copy.
 */
package textlinks

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Turns each given text found in this view's text into a link that runs its action. The links need
 * a link movement method: [methodCall] sets a new one even when the view already has a movement
 * method; otherwise one is set only when the view has none.
 */
fun TextView.applyLinks(vararg links: Pair<String, () -> Unit>, methodCall: Boolean) {
    val spannable = SpannableString(text)
    for ((linkText, action) in links) {
        // Only the first occurrence of each phrase is linked; phrases not in the text are skipped.
        val start = spannable.indexOf(linkText)
        if (start < 0) continue
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }
        }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without a link movement method, taps on the spans would not reach onClick.
    if (methodCall || movementMethod == null) {
        movementMethod = LinkMovementMethod.getInstance()
    }
    // The text is set after the spans so the view shows them, and the spannable buffer type keeps
    // them live.
    setText(spannable, TextView.BufferType.SPANNABLE)
}
