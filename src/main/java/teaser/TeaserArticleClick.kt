/*
 * A plain value pairing an article with its index; from builds it from the index the caller
 * computed.
 */
package teaser

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.teaser.model.AdapterClick

/**
 * A click on an article teaser; position is the article's index among the list's articles.
 */
data class TeaserArticleClick(val article: ArticleUi, val position: Int) {
    companion object {
        fun from(click: AdapterClick, articleIndex: Int, article: ArticleUi): TeaserArticleClick =
            TeaserArticleClick(article, articleIndex)
    }
}
