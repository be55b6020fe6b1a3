/*
 * Resolves an article style string to a background color, a text color and a style resource.
 */
package app.article.style

import androidx.annotation.ColorInt
import androidx.annotation.StyleRes

interface ArticleStyleAttributes {

    @ColorInt
    fun getBackgroundColor(articleStyle: String): Int

    @ColorInt
    fun getTextColor(articleStyle: String): Int

    @StyleRes
    fun getStyleResId(articleStyle: String): Int
}
