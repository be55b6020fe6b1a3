/*
 * The default ratio is 16/9, about 1.78, a landscape shape. A caller may pass another ratio.
 */
package images

/**
 * How article images are laid out: the width-to-height ratio of lead and cover images.
 */
class ArticleConfig(private val ratio: Ratio = Ratio(LANDSCAPE)) {
    fun ratio(): Ratio = ratio

    /** A width-to-height ratio. */
    data class Ratio(val value: Float)

    private companion object {
        const val LANDSCAPE = 16f / 9f
    }
}
