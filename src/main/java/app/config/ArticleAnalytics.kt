/*
 * Declares suspend calls that send article events, fetch one article's analytics as JSON, and
 * flush them.
 */
package app.config

import com.google.gson.JsonObject
import com.jaltevio.domain.model.ArticleUi

interface ArticleAnalytics {
    suspend fun sendArticleEvents(articleIdList: List<ArticleUi?>)
    suspend fun getArticleAnalytics(articleId: String?): JsonObject
    suspend fun flushAnalytics()
}
