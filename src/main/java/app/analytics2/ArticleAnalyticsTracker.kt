/*
 * Sends analytics events for one article shown on one screen type. A parameter map is built once
 * at construction from the screen type and the article's data. That same map is attached to every
 * event this class sends through AnalyticsService. Three callbacks are forwarded to the
 * PageScreenListener. onEnter and onExit go to NoOpAnalytics, and the remaining callbacks either
 * send a fixed event name or do nothing.
 */
package app.analytics2

import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleLifecycle
import app.analytics.ArticleScreenPresenter
import app.analytics.PageScreenListener
import app.analytics.ScrollPercentage
import app.formatting.formatBoolean
import app.formatting.formatDate
import app.formatting.formatTime
import app.formatting.formatUrlPath
import app.pages.PageScreenType
import tracking.AnalyticsService

/**
 * Articles Analytics Tracker
 * It knows how to track for a particular article
 */
class ArticleAnalyticsTracker(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenListener,
    val analyticsData: ArticleAnalyticsData,
    val pageScreenType: PageScreenType
) : ArticleScreenPresenter, ArticleLifecycle {
    /**
     * Both NoOpAnalytics methods are empty, so onEnter and onExit send nothing.
     */
    private val noOpAnalytics = NoOpAnalytics
    /**
     * Computed once when the tracker is created and reused by every track call, so each event
     * carries the same keys. The screen-type key is inserted first, followed by all the article
     * keys.
     */
    private val baseParams = buildMap<String, Any?> {
        put("page/screen type", pageScreenType.toAnalyticsName())
        putAll(buildAnalyticsParams(analyticsData))
    }

    override fun onViewed() {
        bookmarkArticleAnalytics.onBookmarkTapped("article")
    }

    override fun onLeft() {
        bookmarkArticleAnalytics.onBookmarkRemoved("article")
    }

    override fun onShared() {
        bookmarkArticleAnalytics.onBookmarked("article")
    }

    override fun onScreenOpened() {
    }

    override fun onSaved() {
        analyticsService.track("article shared", baseParams)
    }

    override fun onUnsaved() {
        analyticsService.track("comments opened", baseParams)
    }

    override fun onScreenClosed() {
        super.onScreenClosed()
    }

    override fun trackScrollDepth(percentage: ScrollPercentage) {
        // Each known percentage maps to its own event name. Any other value gives null, and the
        // safe call below then sends nothing.
        val event = when (percentage) {
            ScrollPercentage.SCROLL_1_PERCENT -> "article scrolled 1%"
            ScrollPercentage.SCROLL_25_PERCENT -> "article scrolled 25%"
            ScrollPercentage.SCROLL_50_PERCENT -> "article scrolled 50%"
            ScrollPercentage.SCROLL_75_PERCENT -> "article scrolled 75%"
            ScrollPercentage.SCROLL_90_PERCENT -> "article scrolled 90%"
            ScrollPercentage.SCROLL_100_PERCENT -> "article scrolled 100%"
            else -> null
        }
        event?.let { analyticsService.track(it, baseParams) }
    }

    /**
     * Each call sends the event, so resuming the screen again sends page viewed again.
     */
    override fun onScreenResumed() {
        analyticsService.track("page viewed", baseParams)
    }

    override fun onEnter() {
        noOpAnalytics.onEnter()
    }

    override fun onCommented() {
        analyticsService.track("listened to article", baseParams)
    }

    override fun onExit() {
        noOpAnalytics.onExit()
    }

    /**
     * Flattens the article data into event parameters. Lists are joined with "|", so authors [A,
     * B] become "A|B" and an empty list becomes an empty string. Booleans go through
     * formatBoolean, except isCommentsEnabled, which is stored as is.
     */
    private fun buildAnalyticsParams(analyticsData: ArticleAnalyticsData): Map<String, Any?> =
        buildMap {
            with(analyticsData) {
                // Core Identifiers
                put("article ID", articleId)
                // The type gets a fixed prefix, so a type value T is sent as "article:T".
                put("article type", "article:$articleType")
                put("article subtype", articleSubtype)
                // A missing URL still adds the key, with a null value.
                put("page URL path", url?.let { formatUrlPath(it) })
                put("headline", headline)

                // Authorship & Publication
                put("author name", authors.joinToString("|"))
                // The same publishDate feeds two keys, one from formatDate and one from
                // formatTime.
                put("original publication date", formatDate(publishDate))
                put("original publication time", formatTime(publishDate))

                // Categorization & Organization
                put("primary tag", primaryTag)
                put("all tags", allTags.joinToString("|"))

                // Engagement
                put("article comments enabled", isCommentsEnabled)

                // Monetization & Business Logic
                put("premium subscription", formatBoolean(premiumSubscription))
                put("contains affiliate links", formatBoolean(containsAffiliateLinks))

                // Tracking Parameters
                utmParams?.let {
                    // These three keys are added only when utmParams is present. Without it,
                    // events lack the keys entirely rather than carrying nulls.
                    put("utm_source", it.utmSource)
                    put("utm_medium", it.utmMedium)
                    put("utm_campaign", it.utmCampaign)
                }

                // Referrer
                referrer?.let {
                    // Like the UTM keys, this key is omitted when there is no referrer.
                    put("referrer", it)
                }
            }
        }
}
