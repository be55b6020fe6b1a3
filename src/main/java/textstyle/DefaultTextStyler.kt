/*
 * Supplies fixed article text sizes in sp, and converts the body size to pixels for the current
 * display on each read.
 */
package textstyle

import android.content.Context
import android.util.TypedValue

/**
 * The article's standard text sizes: 18sp body, 26sp heading, 20sp lead text, no indent.
 */
class DefaultTextStyler(private val context: Context) : TextStyler {
    override val textSize: Float = BODY_SP
    /**
     * Recomputed on each read, so a change of font scale shows at the next read; for example, 18sp
     * at a scale of 2 gives 36px.
     */
    override val textSizePx: Float
        get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.resources.displayMetrics)

    override fun getIndent(): Int = 0
    override fun headingTextSize(): Float = HEADING_SP
    override fun leadTextSize(): Float = LEAD_SP

    private companion object {
        const val BODY_SP = 18f
        const val HEADING_SP = 26f
        const val LEAD_SP = 20f
    }
}
