/*
 * Reports the soft nag being shown or dismissed through the enable and disable callbacks, each
 * gated on the delegated consent flag at call time.
 */
package analytics

import app.analytics.ToggleListener
import tracking.AnalyticsService
import consent.api.ConsentHolder

class SoftNagAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentHolder
) : ToggleListener, ConsentHolder by initializer {

    override fun onEnabled() {
        analyticsService.takeIf { consentFlag.get() }?.track("soft nag displayed")
    }

    override fun onDisabled() {
        analyticsService.takeIf { consentFlag.get() }?.track("soft nag dismissed")
    }
}
