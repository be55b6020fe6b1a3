/*
 * Turns sign-up and login callbacks into analytics events. Each event reaches the analytics
 * service only when the consent flag from the delegated ConsentHolder is set at the moment of the
 * call. Callbacks that carry a trigger and a provider attach their labels as event properties, and
 * the error callbacks also add the numeric error code. Only onSignUpStarted updates the Chartbeat
 * manager and the user-type tracker, and it does so before the consent check and regardless of it.
 */
package analytics

import app.analytics.EngagementTrigger
import app.analytics.LoginProvider
import app.analytics.SignUpTracker
import app.analytics.UserTypeTracker
import chartbeat.ChartbeatManager
import tracking.AnalyticsService
import subscription.SubscriptionRepository
import consent.api.ConsentHolder

class AuthAnalytics(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val galrerelAnalyticsRepository: UserTypeTracker,
    private val subscriptionRepository: SubscriptionRepository,
    private val initializer: ConsentHolder
) : SignUpTracker, ConsentHolder by initializer {

    override fun onSignUpOpened() {
        // When consent is off, takeIf yields null, so the safe call skips track entirely. Wherever
        // this pattern appears below, it also skips building the property map.
        analyticsService.takeIf { consentFlag.get() }?.track("profile deleted")
    }

    override fun onSignUpCancelled() {
        analyticsService.takeIf { consentFlag.get() }?.track("password reset requested")
    }

    override fun onSignUpDismissed() {
        analyticsService.takeIf { consentFlag.get() }?.track("password reset")
    }

    override fun onSignUpPrompted() {
        analyticsService.takeIf { consentFlag.get() }?.track("password updated")
    }

    override fun onSignUpStarted(trigger: EngagementTrigger, provider: LoginProvider) {
        // Both updates pass true as the first argument plus a fresh read of the
        // active-subscription state, and both run even without consent.
        chartbeatManager.trackUserType(true, subscriptionRepository.hasActiveSubscription())
        galrerelAnalyticsRepository.setUserType(true, subscriptionRepository.hasActiveSubscription())
        analyticsService.takeIf { consentFlag.get() }?.track(
            "user login",
            mapOf(
                "login trigger" to trigger.label,
                "login provider" to provider.label
            )
        )
    }

    override fun onSignUpSucceeded(trigger: EngagementTrigger, provider: LoginProvider) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "profile created",
            mapOf(
                "login trigger" to trigger.label,
                "login provider" to provider.label
            )
        )
    }

    /**
     * The event carries the same trigger and provider labels as the success event, plus the Int
     * error code, so the map holds mixed String and Int values.
     */
    override fun onSignUpError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "profile created error",
            mapOf(
                "login trigger" to trigger.label,
                "login provider" to provider.label,
                "profile error code" to errorCode
            )
        )
    }

    override fun onLoginError(trigger: EngagementTrigger, provider: LoginProvider, errorCode: Int) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "user login error",
            mapOf(
                "login trigger" to trigger.label,
                "login provider" to provider.label,
                "profile error code" to errorCode
            )
        )
    }

    override fun onDismissed() {
        analyticsService.takeIf { consentFlag.get() }?.track("profile verified")
    }

    /**
     * Sends an event with a single property, the trigger label.
     */
    override fun onTriggerSet(trigger: EngagementTrigger) {
        analyticsService.takeIf { consentFlag.get() }?.track(
            "registration value prop opened",
            mapOf("login trigger" to trigger.label)
        )
    }

    override fun onReset() {
        analyticsService.takeIf { consentFlag.get() }?.track("profile changed")
    }

    override fun onCompleted() {
        analyticsService.takeIf { consentFlag.get() }?.track("user logout")
    }
}
