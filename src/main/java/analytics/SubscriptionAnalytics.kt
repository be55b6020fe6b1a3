/*
 * Reports the subscription flow, from the upsell tap to the purchase outcome, as analytics events
 * that carry the trigger label and, where one is passed, the term label. Each event is sent only
 * when the delegated consent flag is set at call time. The purchase-started callback also records
 * a Chartbeat conversion and marks the user type as having an active subscription, both
 * independent of consent.
 */
package analytics

import app.analytics.SubscriptionTerm
import app.analytics.SubscriptionTracker
import app.analytics.UpsellTrigger
import app.analytics.UserTypeTracker
import chartbeat.ChartbeatManager
import tracking.AnalyticsService
import consent.api.ConsentHolder

class SubscriptionAnalytics(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val galrerelAnalyticsRepository: UserTypeTracker,
    private val initializer: ConsentHolder
) : SubscriptionTracker, ConsentHolder by initializer {

    override fun onUpsellTapped(trigger: UpsellTrigger) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "subscription value prop opened",
            mapOf("subscription trigger" to trigger.label)
        )
    }

    override fun onPurchaseCompleted(trigger: UpsellTrigger, term: SubscriptionTerm) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "payment triggered",
            mapOf(
                "subscription trigger" to trigger.label,
                "subscription term" to term.label
            )
        )
    }

    override fun onPurchaseStarted(trigger: UpsellTrigger, term: SubscriptionTerm) {
        // These two updates run before the consent check and regardless of it, so they happen even
        // when the event itself is dropped.
        chartbeatManager.trackConversion()
        galrerelAnalyticsRepository.setUserType(hasActiveSubscription = true)
        analyticsService.takeIf { consentFlag.get() }?.track(
            "subscription success",
            mapOf(
                "subscription trigger" to trigger.label,
                "subscription term" to term.label
            )
        )
    }

    override fun onPurchaseFailed(trigger: UpsellTrigger, term: SubscriptionTerm, errorCode: Int) {
        // The error code is sent as an Int alongside the two label strings.
        analyticsService.takeIf { consentFlag.get() }?.track(
            "subscription failed",
            mapOf(
                "subscription trigger" to trigger.label,
                "subscription term" to term.label,
                "subscription error code" to errorCode
            )
        )
    }
}
