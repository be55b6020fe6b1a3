/*
 * Hands out one tracker per consent state for a single article and screen type. The first request
 * for a state builds the matching tracker from the constructor's dependencies and stores it in the
 * map. Later requests for that state return the stored instance, so switching consent back and
 * forth reuses the same two trackers.
 */
package app.analytics2

import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleScreenPresenter
import app.analytics.PageScreenListener
import app.pages.PageScreenType
import tracking.AnalyticsService

class CachingTrackerProvider(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenListener,
    private val analyticsData: ArticleAnalyticsData,
    private val pageScreenType: PageScreenType
) : TrackerProvider {
    private val trackers = mutableMapOf<ConsentState, ArticleScreenPresenter>()

    /**
     * The when is an expression with no else, so it must cover every ConsentState value; adding a
     * new value fails compilation here until it is handled.
     */
    override fun getTracker(type: ConsentState): ArticleScreenPresenter =
        trackers.getOrPut(type) {
            when (type) {
                ConsentState.CONSENTED -> ArticleAnalyticsTracker(
                    analyticsService = analyticsService,
                    bookmarkArticleAnalytics = bookmarkArticleAnalytics,
                    analyticsData = analyticsData,
                    pageScreenType = pageScreenType
                )
                // Unlike the consented tracker, this one receives no PageScreenListener.
                ConsentState.UNCONSENTED -> UnconsentedPageAnalytics(
                    analyticsService = analyticsService,
                    analyticsData = analyticsData,
                    pageScreenType = pageScreenType
                )
            }
        }
}
