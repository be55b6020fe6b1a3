/*
 * Sends bookmark-related analytics events tagged with the page/screen type string the caller
 * passes in. Unlike the consent-holding trackers here, it checks no consent itself and tracks on
 * every call, so any gating has to happen in the caller.
 */
package analytics

import app.analytics.PageScreenListener
import tracking.AnalyticsService

class BookmarkAnalytics(private val analyticsService: AnalyticsService) : PageScreenListener {

    override fun onBookmarkRemoved(pageScreenType: String) {
        analyticsService.track("article removed from bookmarks", mapOf("page/screen type" to pageScreenType))
    }

    override fun onBookmarked(pageScreenType: String) {
        analyticsService.track("article bookmarked", mapOf("page/screen type" to pageScreenType))
    }

    override fun onBookmarkTapped(pageScreenType: String) {
        analyticsService.track("article bookmark tapped", mapOf("page/screen type" to pageScreenType))
    }
}
