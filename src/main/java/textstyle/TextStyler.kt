/*
 * Contract for article text sizes, used by the default styler and any variants.
 */
package textstyle

/**
 * Text sizes of an article's rows (sp, and the body size in pixels for formatting) and the body's
 * first-line indent.
 */
interface TextStyler {
    val textSize: Float
    val textSizePx: Float
    fun getIndent(): Int
    fun headingTextSize(): Float
    fun leadTextSize(): Float
}
