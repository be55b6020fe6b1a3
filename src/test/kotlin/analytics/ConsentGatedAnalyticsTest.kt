/*
 * Drives each analytics class with a recording AnalyticsService and a ConsentDelegate over the
 * real preference-backed consent repository, then compares the recorded events with the expected
 * names and properties. assertGated makes the same call twice, first with consent and then after
 * an opt-out is stored, and accepts exactly one recorded event. Calls that must happen whatever
 * the consent are checked on fakes for chartbeat, user-type tracking and article presenters, which
 * are declared at the end of the class.
 */
package analytics

import android.content.Context
import androidx.preference.PreferenceManager
import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleScreenPresenter
import app.analytics.ArticleScreenPresenterFactory
import app.analytics.EngagementTrigger
import app.analytics.LoginProvider
import app.analytics.SubscriptionTerm
import app.analytics.TopicAnalyticsData
import app.analytics.TopicType
import app.analytics.UpsellTrigger
import app.analytics.UserTypeTracker
import app.pages.PageScreenType
import chartbeat.ChartbeatManager
import consent.ConsentDelegate
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.SubscriptionRepository
import tracking.AnalyticsService
import java.lang.reflect.Proxy
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class ConsentGatedAnalyticsTest {
    /**
     * JUnit makes a new instance for each test, so these shared fakes start every test with empty
     * records.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val chartbeat = RecordingChartbeat()
    private val userType = RecordingUserType()
    private val presenters = RecordingPresenters()

    /**
     * Records each tracked type with its properties, in call order; a call without properties is
     * kept with null.
     */
    private class RecordingService : AnalyticsService {
        val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
        override fun track(type: String, properties: Map<String, Any?>?) {
            events += type to properties
        }
    }

    /** A delegate over the real repository; refusing stores a US-privacy opt-out. */
    private fun delegate(consented: Boolean): ConsentDelegate {
        // The opt-out stays in default preferences for the rest of the test, and delegate(true)
        // never removes it, so consenting delegates must be made before refusing ones.
        if (!consented) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("IABUSPrivacy_String", "1YYN").commit()
        }
        val repository = DefaultConsentRepository(PrefsConsentDataSource(context))
        // Called so the repository takes in what is stored before the delegate is used.
        repository.updateConsent()
        return ConsentDelegate(repository)
    }

    /** Sends with consent, then without: only the first call may reach the service. */
    private fun assertGated(expected: Pair<String, Map<String, Any?>?>, send: (AnalyticsService, ConsentDelegate) -> Unit) {
        val service = RecordingService()
        // Consenting first, as delegate requires.
        send(service, delegate(true))
        assertEquals(listOf(expected), service.events)
        send(service, delegate(false))
        // Checks the size alone: the refused call must add nothing at all.
        assertEquals(1, service.events.size)
    }

    @Test
    fun pagerSwipeIsSentOnlyWithConsent() {
        // A swipe carries no properties, so its expected pair holds null rather than an empty map.
        assertGated("articles swiped" to null) { service, consent -> ArticleSwipeAnalytics(service, consent).onArticleSwiped() }
    }

    @Test
    fun bookmarkEventsCarryTheScreenTypeWithoutAGate() {
        // BookmarkAnalytics takes no consent delegate; each event carries the screen type it is
        // given.
        val service = RecordingService()
        val bookmarks = BookmarkAnalytics(service)
        bookmarks.onBookmarkTapped("home")
        bookmarks.onBookmarkRemoved("section")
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
        // onSignUpSelected is expected to send the dismissal event, with the given type as its
        // property.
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
        // onExit is expected to report the metered regwall hit.
        assertGated("metered regwall hit" to null) { service, consent -> PaywallAnalytics(service, consent).onExit() }
    }

    @Test
    fun premiumTapsNeedConsentButAFailureAlwaysReachesTheUserTypeTracker() {
        // A local tracker, so only this test's premium calls are counted.
        val userType = RecordingUserType()
        assertGated("premium news briefing tapped" to null) { service, consent ->
            PremiumAnalytics(service, userType, consent).onShareCompleted()
        }
        PremiumAnalytics(RecordingService(), userType, delegate(false)).onShareFailed()
        assertEquals(1, userType.settingsOpened)
    }

    @Test
    fun softNagIsSentOnlyWithConsent() {
        // onEnabled is expected to report the soft nag as displayed.
        assertGated("soft nag displayed" to null) { service, consent -> SoftNagAnalytics(service, consent).onEnabled() }
    }

    @Test
    fun topicTapsCarryTheTopicOnlyWithConsent() {
        // The position must be recorded as the Int 4 to equal this map.
        assertGated("topic article tapped" to mapOf("topic" to "news_uk", "article" to "a1", "position" to 4)) { service, consent ->
            TopicInteractionAnalytics(service, consent).onArticleTapped("news_uk", "a1", 4)
        }
    }

    @Test
    fun topicFollowsCarryTheTopicOnlyWithConsent() {
        assertGated("topic followed" to mapOf("topic" to "news_uk")) { service, consent ->
            TopicEventAnalytics(service, consent).onFollowed("news_uk")
        }
    }

    @Test
    fun tabOpeningsAreSentOnlyWithConsent() {
        // onPuzzlesTabOpened sends a fixed event with no properties.
        assertGated("puzzles tab opened" to null) { service, consent -> TabAnalytics(service, consent).onPuzzlesTabOpened() }
    }

    @Test
    fun purchaseStartAlwaysMarksASubscriberButSendsOnlyWithConsent() {
        val userType = RecordingUserType()
        var conversions = 0
        // Counts conversions itself instead of using the shared RecordingChartbeat.
        val chartbeat = object : ChartbeatManager() {
            override fun trackConversion() { conversions++ }
        }
        // PAYWALL and ANNUAL must be sent as "pay wall" and "annual".
        assertGated(
            "subscription success" to mapOf("subscription trigger" to "pay wall", "subscription term" to "annual")
        ) { service, consent ->
            SubscriptionAnalytics(service, chartbeat, userType, consent)
                .onPurchaseStarted(UpsellTrigger.PAYWALL, SubscriptionTerm.ANNUAL)
        }
        // One conversion for the consenting call and one for the refused call.
        assertEquals(2, conversions)
        // Each start marks a subscriber who is not logged in; the pairs are (isLoggedIn,
        // hasActiveSubscription).
        assertEquals(listOf(false to true, false to true), userType.userTypes)
    }

    @Test
    fun homeArticleEventsReachTheBookmarkListenerOnlyWithConsent() {
        assertGated("article bookmark tapped" to mapOf("page/screen type" to "home")) { service, consent ->
            HomeAnalytics(service, BookmarkAnalytics(service), presenters, chartbeat, userType, consent)
                .onArticleOpen()
        }
    }

    @Test
    fun homePageViewIsAlwaysSentButNamesTheSectionOnlyWithConsent() {
        val service = RecordingService()
        // true before false, as delegate requires.
        for (consented in listOf(true, false)) {
            HomeAnalytics(service, BookmarkAnalytics(service), presenters, chartbeat, userType, delegate(consented))
                .onScreenResumed()
        }
        assertEquals(
            listOf(
                "page viewed" to mapOf("page/screen type" to "home", "section name" to "Home Feed"),
                "page viewed" to mapOf("page/screen type" to "home")
            ),
            service.events
        )
    }

    @Test
    fun homeOpeningAndArticleDataRunWithoutConsent() {
        val home = HomeAnalytics(RecordingService(), BookmarkAnalytics(RecordingService()), presenters, chartbeat, userType, delegate(false))
        home.onScreenOpened()
        // article is a property, initialised with the instance before any test runs.
        home.trackArticleData(article)
        assertEquals(listOf("screen opened"), chartbeat.calls)
        assertEquals(listOf("logout"), userType.calls)
        assertEquals(listOf(PageScreenType.HOME to "onUnsaved"), presenters.calls)
    }

    /**
     * Shares the test's fakes and builds BookmarkAnalytics over the same service, so bookmark
     * events land in the same list.
     */
    private fun topic(service: AnalyticsService, consent: ConsentDelegate, data: TopicAnalyticsData) =
        TopicAnalytics(service, chartbeat, userType, BookmarkAnalytics(service), presenters, consent, data)

    @Test
    fun authorArticleEventsCarryTheTopicTypeOnlyWithConsent() {
        // For an AUTHOR topic, onStart must send a bookmark tap whose screen type is topic.
        assertGated("article bookmark tapped" to mapOf("page/screen type" to "topic")) { service, consent ->
            topic(service, consent, TopicAnalyticsData(TopicType.AUTHOR, "a1", "Ann")).onStart()
        }
    }

    @Test
    fun topicPageViewsNameTheirScreenTypeAndTheSectionOnlyWithConsent() {
        val service = RecordingService()
        topic(service, delegate(true), TopicAnalyticsData(TopicType.TAG, "uk", "UK")).onScreenResumed()
        topic(service, delegate(true), TopicAnalyticsData(TopicType.LATEST_NEWS_SECTION, "latest", "Latest")).onScreenResumed()
        // The refusing delegate comes last, after both consenting ones.
        topic(service, delegate(false), TopicAnalyticsData(TopicType.SAVED_ARTICLES)).onScreenResumed()
        assertEquals(
            listOf(
                "page viewed" to mapOf("page/screen type" to "topic", "section name" to "UK"),
                "page viewed" to mapOf("page/screen type" to "section", "section name" to "My News Latest"),
                "page viewed" to mapOf("page/screen type" to "section")
            ),
            service.events
        )
    }

    @Test
    fun sectionOpeningJoinsGroupAndTopicKeysWithoutConsent() {
        val section = topic(RecordingService(), delegate(false), TopicAnalyticsData(TopicType.SECTION, "uk", "UK", "news"))
        section.onScreenOpened()
        section.trackArticle(article)
        assertEquals(listOf("section news_uk UK"), chartbeat.calls)
        // The user-type tracker gets the topic name, not a key.
        assertEquals(listOf("topic UK"), userType.calls)
        assertEquals(listOf(PageScreenType.SECTION to "onUnsaved"), presenters.calls)
    }

    @Test
    fun savedArticlesOpeningHasItsOwnTrackerCalls() {
        // Opening SAVED_ARTICLES makes exactly these two calls and nothing else on either fake.
        topic(RecordingService(), delegate(true), TopicAnalyticsData(TopicType.SAVED_ARTICLES))
            .onScreenOpened()
        assertEquals(listOf("saved articles"), chartbeat.calls)
        assertEquals(listOf("subscribe"), userType.calls)
    }

    /**
     * Records the overridden calls as short strings with their arguments, so tests can compare
     * whole lists.
     */
    private class RecordingChartbeat : ChartbeatManager() {
        val calls = mutableListOf<String>()
        override fun trackUserType(isLoggedIn: Boolean, isSubscriber: Boolean) { calls += "user $isLoggedIn $isSubscriber" }
        override fun trackScreenOpened() { calls += "screen opened" }
        override fun trackSection(sectionKey: String, sectionName: String) { calls += "section $sectionKey $sectionName" }
        override fun trackSavedArticles() { calls += "saved articles" }
    }

    /**
     * Answers a fixed subscription state; refresh does nothing.
     */
    private class Subscription(private val active: Boolean) : SubscriptionRepository {
        override fun hasActiveSubscription() = active
        override suspend fun refresh() {}
    }

    @Test
    fun loginAlwaysMarksTheUserWithTheSubscriptionButSendsOnlyWithConsent() {
        // PAYWALL and GOOGLE must be sent as "pay wall" and "google".
        assertGated("user login" to mapOf("login trigger" to "pay wall", "login provider" to "google")) { service, consent ->
            AuthAnalytics(service, chartbeat, userType, Subscription(true), consent)
                .onSignUpStarted(EngagementTrigger.PAYWALL, LoginProvider.GOOGLE)
        }
        assertEquals(listOf("user true true", "user true true"), chartbeat.calls)
        assertEquals(listOf(true to true, true to true), userType.userTypes)
    }

    @Test
    fun signUpErrorsCarryTheirCodeOnlyWithConsent() {
        assertGated(
            "profile created error" to mapOf("login trigger" to "follow author popup", "login provider" to "email", "profile error code" to 409)
        ) { service, consent ->
            AuthAnalytics(service, chartbeat, userType, Subscription(false), consent)
                .onSignUpError(EngagementTrigger.FOLLOW_AUTHOR, LoginProvider.EMAIL, 409)
        }
    }

    /**
     * A fixed article handed to trackArticleData and trackArticle; the tests check the calls it
     * causes, not its fields.
     */
    private val article = ArticleAnalyticsData(
        "a1", "Title", "news", null, null, "https://example.com/a1", null, emptyList(), "uk",
        LocalDateTime.of(2024, 1, 1, 0, 0), null, emptyList(), false, false, false, null, null
    )

    /** Hands out presenters that record the screen type they were made for and the calls they get. */
    private class RecordingPresenters : ArticleScreenPresenterFactory {
        val calls = mutableListOf<Pair<PageScreenType, String>>()
        // Each presenter is a dynamic proxy that records the screen type and the name of every
        // method called on it.
        override fun create(data: ArticleAnalyticsData, pageScreenType: PageScreenType): ArticleScreenPresenter =
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleScreenPresenter::class.java)) { _, method, _ ->
                calls += pageScreenType to method.name
                // Every method returns Unit, so this fake fits only presenter methods that return
                // nothing.
                Unit
            } as ArticleScreenPresenter
    }

    /**
     * Keeps setUserType pairs, counts settings openings and records the other calls as strings;
     * article links record nothing.
     */
    private class RecordingUserType : UserTypeTracker {
        var settingsOpened = 0
        val userTypes = mutableListOf<Pair<Boolean, Boolean>>()
        val calls = mutableListOf<String>()
        override fun setUserType(isLoggedIn: Boolean, hasActiveSubscription: Boolean) {
            userTypes += isLoggedIn to hasActiveSubscription
        }
        override fun onSearchOpened() { calls += "search" }
        override fun onLogout() { calls += "logout" }
        override fun onTopicSelected(topicName: String) { calls += "topic $topicName" }
        override fun onSubscribe() { calls += "subscribe" }
        override fun onSettingsOpened() { settingsOpened++ }
        override fun onArticleLinkOpened(articleUrl: String) {}
    }
}
