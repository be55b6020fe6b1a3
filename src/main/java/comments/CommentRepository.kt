package comments

import com.jaltevio.domain.model.ArticleUi
import commentcount.CommentCountItem
import commentcount.SiteInfo

/**
 * The comments service: the site of a host, and the counts of many article threads at once.
 */
interface CommentRepository {
    /**
     * Null when the host has no comments site.
     */
    suspend fun getSiteInfo(host: String?): SiteInfo?

    /**
     * Counts for the articles, keyed as in articlesByKey; articleUrl names the page asking.
     */
    suspend fun getCommentCounts(
        siteInfo: SiteInfo,
        articlesByKey: Map<String, ArticleUi>,
        articleUrl: String,
    ): List<CommentCountItem>
}
