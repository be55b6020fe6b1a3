package analytics

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.SubscriptionTerm
import app.analytics.UpsellTrigger
import app.analytics.UserTypeTracker
import chartbeat.ChartbeatManager
import consent.ConsentDelegate
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tracking.AnalyticsService

@RunWith(RobolectricTestRunner::class)
class ConsentGatedAnalyticsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private class RecordingService : AnalyticsService {
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
        override fun track(type: String, properties: Map<String, Any?>?) {
            events += type to properties
        }
    }

    /** A delegate over the real repository; refusing stores a US-privacy opt-out. */
    private fun delegate(consented: Boolean): ConsentDelegate {
        if (!consented) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABUSPrivacy_String", "1YYN").commit()
        }
        val repository = DefaultConsentRepository(PrefsConsentDataSource(context))
        repository.updateConsent()
        return ConsentDelegate(repository)
    }

    /** Sends with consent, then without: only the first call may reach the service. */
    private fun assertGated(expected: Pair<String, Map<String, Any?>?>, send: (AnalyticsService, ConsentDelegate) -> Unit) {
        val service = RecordingService()
        send(service, delegate(true))
        assertEquals(listOf(expected), service.events)
        send(service, delegate(false))
        assertEquals(1, service.events.size)
    }

    @Test
    fun pagerSwipeIsSentOnlyWithConsent() {
        assertGated("articles swiped" to null) { service, consent -> ArticleSwipeAnalytics(service, consent).onArticleSwiped() }
    }

    @Test
    fun bookmarkEventsCarryTheScreenTypeWithoutAGate() {
        val service = RecordingService()
        val bookmarks = BookmarkAnalytics(service)
        bookmarks.onPageChanged("home")
        bookmarks.onPageShown("section")
        assertEquals(
            listOf(
                "article bookmark tapped" to mapOf("page/screen type" to "home"),
                "article removed from bookmarks" to mapOf("page/screen type" to "section")
            ),
            service.events
        )
    }

    @Test
    fun inFeedPlacementCarriesItsTypeOnlyWithConsent() {
        assertGated("in feed placement dismissed" to mapOf("in feed placement type" to "subscribe")) { service, consent ->
            GarlaTraAnalytics(service, consent).onSignUpSelected("subscribe")
        }
    }

    @Test
    fun onboardingIsSentOnlyWithConsent() {
        assertGated("onboarding displayed" to null) { service, consent -> OnboardingAnalytics(service, consent).onVisible() }
    }

    @Test
    fun paywallHitIsSentOnlyWithConsent() {
        assertGated("metered regwall hit" to null) { service, consent -> PaywallAnalytics(service, consent).onExit() }
    }

    @Test
    fun premiumTapsNeedConsentButAFailureAlwaysReachesTheUserTypeTracker() {
        val userType = RecordingUserType()
        assertGated("premium news briefing tapped" to null) { service, consent ->
            PremiumAnalytics(service, userType, consent).onShareCompleted()
        }
        PremiumAnalytics(RecordingService(), userType, delegate(false)).onShareFailed()
        assertEquals(1, userType.settingsOpened)
    }

    @Test
    fun softNagIsSentOnlyWithConsent() {
        assertGated("soft nag displayed" to null) { service, consent -> SoftNagAnalytics(service, consent).onEnabled() }
    }

    @Test
    fun tabOpeningsAreSentOnlyWithConsent() {
        assertGated("puzzles tab opened" to null) { service, consent -> TabAnalytics(service, consent).onPuzzlesTabOpened() }
    }

    @Test
    fun purchaseStartAlwaysMarksASubscriberButSendsOnlyWithConsent() {
        val userType = RecordingUserType()
        var conversions = 0
        val chartbeat = object : ChartbeatManager() {
            override fun trackConversion() { conversions++ }
        }
        assertGated(
            "subscription success" to mapOf("subscription trigger" to "pay wall", "subscription term" to "annual")
        ) { service, consent ->
            SubscriptionAnalytics(service, chartbeat, userType, consent)
                .onPurchaseStarted(UpsellTrigger.PAYWALL, SubscriptionTerm.ANNUAL)
        }
        assertEquals(2, conversions)
        assertEquals(listOf(false to true, false to true), userType.userTypes)
    }

    private class RecordingUserType : UserTypeTracker {
        var settingsOpened = 0
        val userTypes = mutableListOf<Pair<Boolean, Boolean>>()
        override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
            userTypes += isLoggedIn to hasActiveSubscription
        }
        override fun onSearchOpened() {}
        override fun onLogout() {}
        override fun onTopicSelected(topicName: String) {}
        override fun onSubscribe() {}
        override fun onSettingsOpened() { settingsOpened++ }
        override fun onArticleLinkOpened(articleUrl: String) {}
    }
}
