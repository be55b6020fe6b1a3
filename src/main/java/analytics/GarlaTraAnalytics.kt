/*
 * Reports in-feed placement events for the login and sign-up selections, with the given type
 * string as the placement-type property. Each method returns early without tracking when the
 * delegated consent flag is unset at call time.
 */
package analytics

import app.analytics.LoginListener
import consent.ConsentDelegate
import tracking.AnalyticsService
import consent.api.ConsentHolder

class GarlaTraAnalytics(
    private val analyticsService: AnalyticsService,
    private val consentDelegate: ConsentDelegate
) : LoginListener, ConsentHolder by consentDelegate {

    override fun onLoginSelected(type: String) {
        if (!consentFlag.get()) return
        analyticsService.track("in feed placement displayed", mapOf("in feed placement type" to type))
    }

    override fun onSignUpSelected(type: String) {
        if (!consentFlag.get()) return
        analyticsService.track("in feed placement dismissed", mapOf("in feed placement type" to type))
    }
}
