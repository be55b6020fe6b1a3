/*
 * Maps an article's style name to a style resource through the style attributes.
 */
package theme

import androidx.annotation.StyleRes
import app.article.style.ArticleStyleAttributes

/**
 * The theme an article's rows are drawn in, from the article's style name.
 */
class ThemeProvider(private val styleAttributes: ArticleStyleAttributes) {
    /**
     * A null name is looked up as the empty string.
     */
    @StyleRes
    fun resolveTheme(theme: String?): Int = styleAttributes.getStyleResId(theme.orEmpty())
}
