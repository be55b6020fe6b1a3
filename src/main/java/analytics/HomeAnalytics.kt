/*
 * Spreads home-screen analytics across several collaborators. Article open, close and scroll go to
 * a PageScreenListener with the fixed "home" label, but only under consent. Article data goes to a
 * presenter built on each call with the HOME screen type. Opening the screen updates Chartbeat and
 * the user-type tracker, and each resume sends a page-viewed event.
 */
package analytics

import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleScreenPresenterFactory
import app.analytics.ArticleScreenTracker
import app.analytics.PageScreenListener
import app.analytics.UserTypeTracker
import consent.ConsentDelegate
import app.pages.PageScreenType
import chartbeat.ChartbeatManager
import tracking.AnalyticsService
import consent.api.ConsentHolder

class HomeAnalytics(
    private val analyticsService: AnalyticsService,
    private val bookmarkArticleAnalytics: PageScreenListener,
    private val articleAnalyticsFactory: ArticleScreenPresenterFactory,
    private val chartbeatManager: ChartbeatManager,
    private val galrerelAnalyticsRepository: UserTypeTracker,
    private val consentDelegate: ConsentDelegate
) : ArticleScreenTracker, ConsentHolder by consentDelegate {

    override fun onArticleOpen() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarkTapped("home")
    }

    override fun onArticleClose() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarkRemoved("home")
    }

    override fun onArticleScroll() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarked("home")
    }

    override fun trackArticleData(articleAnalyticsData: ArticleAnalyticsData) {
        // Consent is not checked here, and a new presenter is created for every call and used
        // once.
        articleAnalyticsFactory.create(articleAnalyticsData, PageScreenType.HOME).onUnsaved()
    }

    override fun onScreenOpened() {
        // Neither call here checks consent.
        chartbeatManager.trackScreenOpened()
        galrerelAnalyticsRepository.onLogout()
    }

    override fun onScreenResumed() {
        val props = mutableMapOf<String, String>()
        // Example: without consent the event carries only page/screen type = home; with consent it
        // also has section name = Home Feed.
        props["page/screen type"] = "home"
        // The page view is always sent; the section name only with consent.
        if (consentFlag.get()) props["section name"] = "Home Feed"
        analyticsService.track("page viewed", props)
    }
}
