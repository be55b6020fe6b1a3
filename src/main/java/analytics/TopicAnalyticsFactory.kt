package analytics

import app.analytics.ArticleAnalyticsViewFactory
import app.analytics.TopicAnalyticsData

/**
 * Builds a TopicAnalytics bound to one set of topic data; it is the topic page's
 * ArticleAnalyticsViewFactory.
 */
interface TopicAnalyticsFactory : ArticleAnalyticsViewFactory {
    override fun create(analyticsData: TopicAnalyticsData): TopicAnalytics
}
