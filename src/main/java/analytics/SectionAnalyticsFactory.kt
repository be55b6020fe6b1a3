/*
 * Declares a factory that builds a VideoAnalyticsTracker from VideoAnalyticsData.
 */
package analytics

import app.analytics.VideoAnalyticsData

interface SectionAnalyticsFactory {
    fun create(analyticsData: VideoAnalyticsData): VideoAnalyticsTracker
}
