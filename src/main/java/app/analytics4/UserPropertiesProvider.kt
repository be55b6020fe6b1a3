package app.analytics4

import app.auth.LoginRepository
import subscription.SubscriptionRepository

/***
 * User Properties:
 * Ex:
 * Login Status: Logged in / Not logged in
 * Subscription Status: Subscribed / Not Subscribed
 */
class UserPropertiesProvider(
        private val loginRepository: LoginRepository,
        private val subscriptionRepository: SubscriptionRepository
) {
    /**
     * Recomputed on every call, so login or subscription changes show on the next consented event.
     */
    fun userProperties() = mapOf(
            "login status" to when (loginRepository.isSignedIn()) {
                // Only true maps to a positive label. Any other result gives the negative one.
                true -> "logged in"
                else -> "not logged in"
            },
            "subscription status" to when (subscriptionRepository.hasActiveSubscription()) {
                true -> "subscribed"
                else -> "not subscribed"
            }
    )
}
