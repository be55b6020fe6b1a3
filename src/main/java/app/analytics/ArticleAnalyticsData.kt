/*
 * Holds one article's analytics fields as an immutable value, which
 * ArticleAnalyticsView.trackArticle, ArticleScreenTracker.trackArticleData and
 * ArticleScreenPresenterFactory.create take in.
 */
package app.analytics

import com.jaltevio.domain.model.UtmParams
import java.time.LocalDateTime

/**
 * Only url, headline, articleSubtype, primaryTag, utmParams and referrer are nullable; shareUrl,
 * topicKey and publishDate must always be supplied.
 */
data class ArticleAnalyticsData(
    val articleId: String,
    val articleTitle: String,
    val articleType: String,
    val articleSubtype: String?,
    val url: String?,
    val shareUrl: String,
    val headline: String?,
    val authors: List<String>,
    val topicKey: String,
    val publishDate: LocalDateTime,
    val primaryTag: String?,
    val allTags: List<String>,
    val isCommentsEnabled: Boolean,
    val premiumSubscription: Boolean,
    val containsAffiliateLinks: Boolean,
    val utmParams: UtmParams?,
    val referrer: String?
)
