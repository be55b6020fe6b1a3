/*
 * Fixed settings for image rows: the cover's height ratio and the CENTER_CROP scale type.
 */
package article

import android.widget.ImageView

/**
 * Settings of the article's image rows: a cover's height as a share of its width, and how a cover
 * image fills its frame.
 */
class ArticleSettings {
    fun coverHeightRatio(): Float = COVER_HEIGHT_RATIO

    fun coverLayout(): ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP

    private companion object {
        /**
         * 9 / 16 = 0.5625, so a cover 320 px wide is 180 px high.
         */
        const val COVER_HEIGHT_RATIO = 9f / 16f
    }
}
