/*
 * The one value a list load emits: Success pairs the articles with their pager handle, and Error
 * keeps what was thrown, possibly null.
 */
package usecase

import com.jaltevio.article.ui.wrapper.ArticleListHandle
import com.jaltevio.domain.model.ArticleUi

/**
 * The reader's article list, with the handle that places it on the pager, or why it failed.
 */
sealed class ArticlesListResult {
    data class Error(val throwable: Throwable?) : ArticlesListResult()
    data class Success(val articles: List<ArticleUi>, val handle: ArticleListHandle) : ArticlesListResult()
}
