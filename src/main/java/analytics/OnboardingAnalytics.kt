/*
 * Tracks the onboarding screen becoming visible or hidden, and sends each event only when the
 * consent flag from the delegated ConsentHolder is set at call time.
 */
package analytics

import app.analytics.VisibilityListener
import tracking.AnalyticsService
import consent.api.ConsentHolder

class OnboardingAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentHolder
) : VisibilityListener, ConsentHolder by initializer {

    override fun onVisible() {
        analyticsService.takeIf { consentFlag.get() }?.track("onboarding displayed")
    }

    override fun onHidden() {
        analyticsService.takeIf { consentFlag.get() }?.track("onboarding dismissed")
    }
}
