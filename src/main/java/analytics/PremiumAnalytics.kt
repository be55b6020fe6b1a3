/*
 * Turns share callbacks into premium tap events, which are sent only while the delegated consent
 * flag is set. The failure callback instead notifies the user-type tracker, without any consent
 * check.
 */
package analytics

import app.analytics.ShareListener
import app.analytics.UserTypeTracker
import tracking.AnalyticsService
import consent.api.ConsentHolder

class PremiumAnalytics(
    private val analyticsService: AnalyticsService,
    private val galrerelAnalyticsRepository: UserTypeTracker,
    private val initializer: ConsentHolder
) : ShareListener, ConsentHolder by initializer {

    override fun onShareOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("premium puzzles tapped")
    }

    override fun onShareCancelled() {
        analyticsService.takeIf { consentFlag.get() }?.track("premium edit tapped")
    }

    override fun onShareCompleted() {
        analyticsService.takeIf { consentFlag.get() }?.track("premium news briefing tapped")
    }

    override fun onShareFailed() {
        galrerelAnalyticsRepository.onSettingsOpened()
    }
}
