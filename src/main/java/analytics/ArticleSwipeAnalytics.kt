/*
 * Reports an article swipe to the analytics service, but only while the consent flag read through
 * the delegated ConsentHolder is set at the time of the call.
 */
package analytics

import app.analytics.ArticlesAnalytics
import consent.ConsentDelegate
import tracking.AnalyticsService
import consent.api.ConsentHolder

class ArticleSwipeAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate
) : ArticlesAnalytics, ConsentHolder by consentDelegate {

    override fun onArticleSwiped() {
        if (consentFlag.get())
            analyticsService.track("articles swiped")
    }
}
