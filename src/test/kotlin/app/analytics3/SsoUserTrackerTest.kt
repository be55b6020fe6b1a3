/*
 * Checks which identity SsoUserTracker pushes to Firebase, Chartbeat and the user-type tracker
 * after an SSO sign-in. Each fake appends a line to one shared list, so both the values and the
 * call order are compared. The subscription fake always reports an active subscription, which is
 * why every subscriber flag is true.
 */
package app.analytics3

import android.os.Bundle
import app.analytics.UserTypeTracker
import chartbeat.ChartbeatManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import subscription.SubscriptionRepository
import tracking.AnalyticsParams

@RunWith(RobolectricTestRunner::class)
class SsoUserTrackerTest {
    /**
     * All three fakes write here, so its order is the order in which the tracker called them.
     */
    private val calls = mutableListOf<String>()

    private val firebase = object : AnalyticsRepository {
        override val currentSection = ""
        override fun trackState(stateName: String, data: AnalyticsParams) {}
        override suspend fun buildBaseParams() = AnalyticsParams(Bundle())
        override fun setUser(userId: String?, isLoggedIn: Boolean) { calls += "firebase $userId $isLoggedIn" }
        override fun logEvent(name: String, bundle: Bundle?) {}
    }
    /**
     * Subclasses the real ChartbeatManager and overrides only trackUserType, so any other call
     * still runs the real class.
     */
    private val chartbeat = object : ChartbeatManager() {
        override fun trackUserType(isLoggedIn: Boolean, isSubscriber: Boolean) { calls += "chartbeat $isLoggedIn $isSubscriber" }
    }
    private val galrerel = object : UserTypeTracker {
        override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
            calls += "galrerel $isLoggedIn $hasActiveSubscription"
        }
        override fun onSearchOpened() {}
        override fun onLogout() {}
        override fun onTopicSelected(topicName: String) {}
        override fun onSubscribe() {}
        override fun onSettingsOpened() {}
        override fun onArticleLinkOpened(articleUrl: String) {}
    }

    private fun signIn(ssoUserId: String?, installationId: String?) {
        // A replay of one lets the tracker read an id emitted before it collects. With a null
        // installation id nothing is emitted at all.
        val installationIds = MutableSharedFlow<String>(replay = 1)
        installationId?.let { installationIds.tryEmit(it) }
        val subscriptions = object : SubscriptionRepository {
            override fun hasActiveSubscription() = true
            override suspend fun refresh() {}
        }
        val tracker = SsoUserTracker(firebase, chartbeat, installationIds, subscriptions, galrerel)
        // Crashlytics, called last, may fail to get an instance without a FirebaseApp here.
        runCatching { runBlocking { tracker.signInWithSso(ssoUserId, null) } }
    }

    @Test
    fun aSsoIdIdentifiesALoggedInUserEverywhere() {
        // A non-empty SSO id is sent as the user and marks the reader logged in everywhere, in
        // Firebase, Chartbeat, user-type order.
        signIn("sso-1", "install-1")
        assertEquals(listOf("firebase sso-1 true", "chartbeat true true", "galrerel true true"), calls)
    }

    @Test
    fun withoutASsoIdTheInstallationIdIsSentAsLoggedOut() {
        // An empty SSO id counts as absent: the installation id is sent instead as logged out,
        // while the subscriber flag stays true.
        signIn("", "install-1")
        assertEquals(listOf("firebase install-1 false", "chartbeat false true", "galrerel false true"), calls)
    }

    @Test
    fun withNeitherIdNothingIsUpdated() {
        // With no SSO id and no emitted installation id, no call reaches any of the three
        // trackers.
        signIn(null, null)
        assertEquals(emptyList<String>(), calls)
    }
}
