/*
 * Builds an ArticleAnalyticsView from TopicAnalyticsData; article fields reach the view separately
 * through trackArticle.
 */
package app.analytics

interface ArticleAnalyticsViewFactory {
    fun create(
        data: TopicAnalyticsData
    ): ArticleAnalyticsView
}
