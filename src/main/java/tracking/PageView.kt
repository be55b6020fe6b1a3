package tracking

import app.analytics.ArticleAnalyticsData
import com.jaltevio.domain.model.ArticleUi
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The article as a page view of a teaser list: no referrer and no UTM campaign.
 */
fun ArticleUi.toPageView(): ArticleAnalyticsData =
    ArticleAnalyticsData(
        articleId = id,
        articleTitle = heading,
        articleType = type,
        articleSubtype = subType,
        url = url,
        shareUrl = webUrl ?: url.orEmpty(),
        headline = heading,
        authors = authors.map { it.name },
        topicKey = topicKey,
        publishDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(publishedDate), ZoneId.systemDefault()),
        primaryTag = primaryTag?.name,
        allTags = tags.map { it.name },
        isCommentsEnabled = isCommentsEnabled,
        premiumSubscription = isPremium,
        containsAffiliateLinks = isCommercial,
        utmParams = null,
        referrer = null,
    )
