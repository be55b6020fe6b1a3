/*
 * Suspends, so callers invoke it from a coroutine; it returns nothing.
 */
package data

import com.jaltevio.domain.model.ArticleUi

/**
 * Asks the contextual-data service about the articles a list shows.
 */
interface MantisRepository {
    suspend fun requestData(articles: List<ArticleUi>)
}
