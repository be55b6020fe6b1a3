package teaser

import com.jaltevio.domain.model.ArticleUi

/**
 * A click on an article teaser; position is the article's index among the list's articles.
 */
data class TeaserArticleClick(val article: ArticleUi, val position: Int)
