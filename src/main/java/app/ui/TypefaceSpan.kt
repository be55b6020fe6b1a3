/*
 * Text span that sets the paint's typeface both when text is measured and when it is drawn, so
 * layout widths match the drawn font. A null typeface clears any previous one.
 */
package app.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        applyTypeFace(paint, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeFace(paint, typeface)
    }

    private fun applyTypeFace(paint: TextPaint, tf: Typeface?) {
        paint.typeface = tf
    }
}
