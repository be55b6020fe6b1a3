/*
 * Screen tracker for article open, close and scroll, which takes ArticleAnalyticsData through
 * trackArticleData.
 */
package app.analytics

interface ArticleScreenTracker : ScreenTracker {
    fun onArticleOpen()
    fun onArticleClose()
    fun onArticleScroll()
    fun trackArticleData(articleAnalyticsData: ArticleAnalyticsData)
}
