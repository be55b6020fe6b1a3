/*
 * Answers the same values for every article style, since the style string is never read.
 */
package app.article.style

import android.content.Context
import android.view.ContextThemeWrapper
import theming.ThemeUtils

/**
 * The article styles the app draws: every style takes the article theme, whose colourway paints
 * megaphones, with white text on it.
 */
class DefaultArticleStyleAttributes(private val context: Context) : ArticleStyleAttributes {
    /**
     * Resolves the colorway attribute from a theme wrapper built on getStyleResId, so changing
     * that theme changes the background.
     */
    override fun getBackgroundColor(articleStyle: String): Int =
        ThemeUtils.resolveColor(ContextThemeWrapper(context, getStyleResId(articleStyle)), design.R.attr.colorway)

    override fun getTextColor(articleStyle: String): Int = android.graphics.Color.WHITE

    override fun getStyleResId(articleStyle: String): Int = design.R.style.Theme_Article
}
