/*
 * Tracker that CachingTrackerProvider builds for the UNCONSENTED state. Of all the callbacks, only
 * onScreenResumed sends an event, page viewed. Its parameters hold just the screen type and the
 * URL path. Every other callback is empty or goes to NoOpAnalytics, except onScreenClosed, which
 * uses the interface's default.
 */
package app.analytics2

import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleLifecycle
import app.analytics.ArticleScreenPresenter
import app.analytics.ScrollPercentage
import app.formatting.formatUrlPath
import app.pages.PageScreenType
import tracking.AnalyticsService

class UnconsentedPageAnalytics(
    private val analyticsService: AnalyticsService,
    val analyticsData: ArticleAnalyticsData,
    val pageScreenType: PageScreenType
) : ArticleScreenPresenter, ArticleLifecycle {
    private val noOpAnalytics = NoOpAnalytics
    /**
     * Holds only two keys, so none of the other article fields reach AnalyticsService. A missing
     * URL still sends the key, with a null value.
     */
    private val baseParams = mapOf(
        "page/screen type" to pageScreenType.toAnalyticsName(),
        "page URL path" to analyticsData.url?.let { formatUrlPath(it) }
    )

    // No-op implementations
    override fun onViewed() {}
    override fun onLeft() {}
    override fun onShared() {}
    override fun onScreenOpened() {}
    override fun onSaved() {}
    override fun onUnsaved() {}

    override fun onScreenClosed() {
        super.onScreenClosed()
    }

    override fun trackScrollDepth(percentage: ScrollPercentage) {}
    override fun onScreenResumed() {
        analyticsService.track("page viewed", baseParams)
    }

    override fun onEnter() {
        noOpAnalytics.onEnter()
    }

    override fun onCommented() {}
    override fun onExit() {
        noOpAnalytics.onExit()
    }
}
