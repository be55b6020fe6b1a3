package analytics

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.UserTypeTracker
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

    @Test
    fun pagerSwipeIsSentOnlyWithConsent() {
        val service = RecordingService()
        ArticleSwipeAnalytics(service, delegate(true)).onArticleSwiped()
        assertEquals(listOf("articles swiped" to null), service.events)
        ArticleSwipeAnalytics(service, delegate(false)).onArticleSwiped()
        assertEquals(1, service.events.size)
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
        val service = RecordingService()
        GarlaTraAnalytics(service, delegate(true)).onSignUpSelected("subscribe")
        assertEquals(
            listOf("in feed placement dismissed" to mapOf("in feed placement type" to "subscribe")),
            service.events
        )
        GarlaTraAnalytics(service, delegate(false)).onLoginSelected("login")
        assertEquals(1, service.events.size)
    }

    @Test
    fun onboardingIsSentOnlyWithConsent() {
        val service = RecordingService()
        OnboardingAnalytics(service, delegate(true)).onVisible()
        assertEquals(listOf("onboarding displayed" to null), service.events)
        OnboardingAnalytics(service, delegate(false)).onHidden()
        assertEquals(1, service.events.size)
    }

    @Test
    fun paywallHitIsSentOnlyWithConsent() {
        val service = RecordingService()
        PaywallAnalytics(service, delegate(true)).onExit()
        assertEquals(listOf("metered regwall hit" to null), service.events)
        PaywallAnalytics(service, delegate(false)).onEnter()
        assertEquals(1, service.events.size)
    }

    @Test
    fun premiumTapsNeedConsentButAFailureAlwaysReachesTheUserTypeTracker() {
        val service = RecordingService()
        val userType = RecordingUserType()
        PremiumAnalytics(service, userType, delegate(true)).onShareCompleted()
        assertEquals(listOf("premium news briefing tapped" to null), service.events)
        val unconsented = PremiumAnalytics(service, userType, delegate(false))
        unconsented.onShareOpened()
        unconsented.onShareFailed()
        assertEquals(1, service.events.size)
        assertEquals(1, userType.settingsOpened)
    }

    @Test
    fun softNagIsSentOnlyWithConsent() {
        val service = RecordingService()
        SoftNagAnalytics(service, delegate(true)).onEnabled()
        assertEquals(listOf("soft nag displayed" to null), service.events)
        SoftNagAnalytics(service, delegate(false)).onDisabled()
        assertEquals(1, service.events.size)
    }

    @Test
    fun tabOpeningsAreSentOnlyWithConsent() {
        val service = RecordingService()
        TabAnalytics(service, delegate(true)).onPuzzlesTabOpened()
        assertEquals(listOf("puzzles tab opened" to null), service.events)
        TabAnalytics(service, delegate(false)).onSettingsTabOpened()
        assertEquals(1, service.events.size)
    }

    private class RecordingUserType : UserTypeTracker {
        var settingsOpened = 0
        override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {}
        override fun onSearchOpened() {}
        override fun onLogout() {}
        override fun onTopicSelected(topicName: String) {}
        override fun onSubscribe() {}
        override fun onSettingsOpened() { settingsOpened++ }
        override fun onArticleLinkOpened(articleUrl: String) {}
    }
}
