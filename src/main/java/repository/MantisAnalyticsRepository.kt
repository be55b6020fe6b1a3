/*
 * Queues article ids in pendingArticleIds and posts them to NewsApi as one JSON body of the form
 * {"articleIds": [...]}. sendArticleEvents adds to the queue and flushes at once. flushAnalytics
 * takes the whole queue under the lock; on failure it puts the ids back at the front and rethrows,
 * so sendArticleEvents throws too.
 */
package repository

import app.config.ArticleAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.NewsApi
import data.MantisRepository
import com.jaltevio.domain.model.ArticleUi
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

/**
 * Mantis article analytics on the news API. Article events wait in memory until they are sent; a
 * failed send throws and keeps them for the next flush.
 */
class MantisAnalyticsRepository(private val newsApi: NewsApi) : ArticleAnalytics, MantisRepository {
    /**
     * Oldest first. Every access is synchronized on the list itself.
     */
    private val pendingArticleIds = mutableListOf<String>()

    override suspend fun sendArticleEvents(articleIdList: List<ArticleUi?>) {
        // Null entries are skipped, and each article adds its articleId.
        synchronized(pendingArticleIds) { articleIdList.filterNotNull().mapTo(pendingArticleIds) { it.articleId } }
        flushAnalytics()
    }

    /**
     * An empty object for a missing id, without a request.
     */
    override suspend fun getArticleAnalytics(articleId: String?): JsonObject {
        if (articleId.isNullOrEmpty()) return JsonObject()
        // A non-object or unparsable body throws to the caller.
        return newsApi.getArticleAnalytics(articleId).use { JsonParser.parseString(it.string()).asJsonObject }
    }

    /**
     * A list's contextual data is each of its articles' analytics; an article whose request fails
     * is left out.
     */
    override suspend fun requestData(articles: List<ArticleUi>) {
        // Each article gets its own request, so one failure is logged and the rest still run.
        articles.forEach { article ->
            runCatching { getArticleAnalytics(article.articleId) }.onFailure(Timber::e)
        }
    }

    /**
     * Sends the waiting events in one request; nothing is sent when none wait.
     */
    override suspend fun flushAnalytics() {
        // Taken and cleared in one step under the lock, so ids added during the send wait for the
        // next flush.
        val articleIds = synchronized(pendingArticleIds) { pendingArticleIds.toList().also { pendingArticleIds.clear() } }
        if (articleIds.isEmpty()) return
        try {
            val events = JsonObject().apply {
                add("articleIds", JsonArray().apply { articleIds.forEach { add(it) } })
            }
            // close releases the response body, which is never read.
            newsApi.sendArticleEvents(events.toString().toRequestBody("application/json".toMediaType())).close()
        } catch (e: Throwable) {
            // Put back at index 0 to keep the order. If [a, b] failed while c was queued, the
            // queue becomes [a, b, c].
            synchronized(pendingArticleIds) { pendingArticleIds.addAll(0, articleIds) }
            throw e
        }
    }
}
