/*
 * Reads the installation id from the flow's replay cache without waiting, then picks the identity.
 * Only when an identity is available does it push that identity, the logged-in flag and the
 * subscription state to each tracker in turn.
 */
package app.analytics3

import app.analytics.SsoLoginHandler
import app.analytics.UserTypeTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.SharedFlow
import logging.Logger
import subscription.SubscriptionRepository
import chartbeat.ChartbeatManager

/**
 * Identifies the user to Firebase, Chartbeat, Galrerel and Crashlytics, using the SSO id when
 * present and the installation id otherwise.
 */
class SsoUserTracker(
    private val firebaseAnalyticsRepository: AnalyticsRepository,
    private val chartbeatManager: ChartbeatManager,
    private val uniqueInstallationIdFlow: SharedFlow<String>,
    private val subscriptionRepository: SubscriptionRepository,
    private val galrerelAnalyticsRepository: UserTypeTracker,
) : SsoLoginHandler {

    override suspend fun signInWithSso(ssoUserId: String?, userEmail: String?) {
        //Without an SSO user id, the uniqueInstallationId is sent instead
        val uniqueInstallationId = uniqueInstallationIdFlow.replayCache.firstOrNull()
        Logger.debug("TrackerSso obtained userId: %s", uniqueInstallationId)

        // Null and empty SSO ids both count as logged out and fall back to the installation id,
        // while an id such as abc is used as is.
        val isLoggedInUser = !ssoUserId.isNullOrEmpty()
        val analyticsUserId = when (isLoggedInUser) {
            true -> ssoUserId
            false -> uniqueInstallationId
        }

        // With no SSO id and nothing yet in the replay cache, no tracker is updated, and this
        // method does not retry.
        if (analyticsUserId != null) {
            firebaseAnalyticsRepository.setUser(analyticsUserId, isLoggedInUser)
            // hasActiveSubscription is queried separately for Chartbeat and for Galrerel.
            chartbeatManager.trackUserType(isLoggedInUser, subscriptionRepository.hasActiveSubscription())
            galrerelAnalyticsRepository.setUserType(isLoggedInUser, subscriptionRepository.hasActiveSubscription())
            FirebaseCrashlytics.getInstance().setUserId(analyticsUserId)
        }
    }

    companion object
}
