package analytics

import app.analytics.TopicAnalyticsData

/**
 * Builds a TopicAnalytics bound to one set of topic data.
 */
interface TopicAnalyticsFactory {
    fun create(analyticsData: TopicAnalyticsData): TopicAnalytics
}
