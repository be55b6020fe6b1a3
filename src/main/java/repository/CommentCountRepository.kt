/*
 * Reads comment data from NewsApi JSON. getSiteInfo turns a host into the SiteInfo that
 * getCommentCounts needs, and getCommentCounts turns the site's count list into CommentCountItems
 * matched against the caller's article keys.
 */
package repository

import com.google.gson.JsonParser
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.domain.model.ArticleUi
import commentcount.CommentCountItem
import commentcount.SiteInfo
import comments.CommentRepository
import timber.log.Timber

/**
 * Comment counts from the news API's comments service. A host whose site cannot be read has no
 * comments site; a failed count request throws to the caller.
 */
class CommentCountRepository(private val newsApi: NewsApi) : CommentRepository {

    override suspend fun getSiteInfo(host: String?): SiteInfo? {
        // A null or empty host returns null without any request.
        if (host.isNullOrEmpty()) return null
        return try {
            val body = newsApi.getCommentSite(host).use { JsonParser.parseString(it.string()).asJsonObject }
            // A body without "siteId" also gives null. The catch turns network and parse failures
            // into null as well.
            body.get("siteId")?.asString?.let(::SiteInfo)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * The service answers all of the site's counts; only those of the asked threads come back.
     */
    override suspend fun getCommentCounts(
        siteInfo: SiteInfo,
        articlesByKey: Map<String, ArticleUi>,
        articleUrl: String,
    ): List<CommentCountItem> {
        // A response without a "counts" array, or an entry without key or count, throws to the
        // caller.
        val body = newsApi.getCommentCounts(siteInfo.siteId).use { JsonParser.parseString(it.string()).asJsonObject }
        // Keeps items whose key is a key of articlesByKey. Counts for k1, k2 and k3 with a map
        // holding only k2 give [k2].
        return body.getAsJsonArray("counts").map { it.asJsonObject }
            .map { CommentCountItem(it.get("key").asString, it.get("count").asInt) }
            .filter { it.key in articlesByKey }
    }
}
