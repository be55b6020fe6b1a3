/*
 * Screen tracker for articles that adds start, stop and page-view callbacks and takes
 * ArticleAnalyticsData through trackArticle.
 */
package app.analytics

interface ArticleAnalyticsView : ScreenTracker {
    fun onStart()
    fun onStop()
    fun onPageView()
    fun trackArticle(articleAnalyticsData: ArticleAnalyticsData)
}
