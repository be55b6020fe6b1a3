/*
 * Contract for building a CachingTrackerProvider from an article's analytics data and screen type.
 */
package app.analytics2

import app.analytics.ArticleAnalyticsData
import app.pages.PageScreenType

interface AnalyticsTrackerFactory {
    fun createTracker(
        analyticsData : ArticleAnalyticsData,
        pageScreenType: PageScreenType
    ): CachingTrackerProvider
}
