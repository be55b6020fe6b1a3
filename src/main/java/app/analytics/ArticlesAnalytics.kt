/*
 * One callback, with no data, for each swipe between articles.
 */
package app.analytics

/**
 * Events of the article pager.
 */
interface ArticlesAnalytics {
    fun onArticleSwiped()
}
