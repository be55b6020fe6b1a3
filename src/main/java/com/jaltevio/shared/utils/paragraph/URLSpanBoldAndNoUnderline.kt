/*
 * A link span that keeps the color and click handling from URLSpan but draws bold text with no
 * underline.
 */
package com.jaltevio.shared.utils.paragraph

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanBoldAndNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(drawState: TextPaint) {
        // Runs first so the two settings below override what URLSpan sets.
        super.updateDrawState(drawState)
        drawState.isUnderlineText = false
        drawState.isFakeBoldText = true
    }
}
