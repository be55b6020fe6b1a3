/*
 * Maps the enter and exit lifecycle callbacks to two metered-wall hit events, each sent only if
 * the delegated consent flag is set when the callback runs.
 */
package analytics

import app.analytics.ArticleLifecycle
import consent.ConsentDelegate
import tracking.AnalyticsService
import consent.api.ConsentHolder

class PaywallAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate
) : ArticleLifecycle, ConsentHolder by initializer {

    override fun onEnter() {
        analyticsService.takeIf { consentFlag.get() }?.track("metered paywall hit")
    }

    override fun onExit() {
        analyticsService.takeIf { consentFlag.get() }?.track("metered regwall hit")
    }
}
