/*
 * Exercises repositories that read the remote config at start-up: the metered paywall, the soft
 * nag counter, in-feed placements, the analytics event queue and social provider sync. They share
 * one LocalServer, one BillingClient and one config repository. serveConfig puts a config in place
 * with a forced refresh before the repository under test reads it. The paywall and soft nag
 * repositories take a clock that returns now, in epoch seconds, so tests step across period
 * boundaries one second at a time.
 */
package repository

import access.AccessType
import android.content.Context
import app.auth.TestInstallationStore
import app.auth.LoginRadiusLoginRepository
import app.auth.RemoteSocialProvidersRepository
import app.storage.GarlaTraStoreImpl
import app.storage.AppConfigPreferencesStore
import app.storage.MeteredPaywallStore
import app.storage.SoftNagStore
import app.storage.TopicConfigStore
import billing.BillingClient
import com.github.michaelbull.result.Err
import com.jaltevio.domain.model.ArticleUi
import com.loginradius.androidsdk.api.AuthenticationAPI
import feed.InFeedPlacement
import feed.InFeedPlacement.RegistrationStep
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import timeformat.ElapsedTimeFormatter
import timeformat.PaywallDateParser

@RunWith(RobolectricTestRunner::class)
class StartUpRepositoriesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    private val billing = BillingClient()
    private val appConfigStore = AppConfigPreferencesStore(context, TopicConfigStore(context))
    private val config = RemoteConfigRepository(context, server.newsApi(), billing, LoginRadiusLoginRepository(AuthenticationAPI(), TestInstallationStore("install-1")), appConfigStore)
    /**
     * Seconds since the epoch; the paywall message check multiplies by 1000 to build a Date.
     */
    private var now = 1_700_000_000L

    @After
    fun tearDown() = server.close()

    /**
     * Forcing the refresh makes the served config replace any stored one.
     */
    private fun serveConfig(json: String) = runBlocking {
        server.answers["/config/app"] = 200 to json
        config.refresh(true)
    }

    @Test
    fun aPaywallShowsOnlyOnceItsFreeArticlesAreReadAndThePeriodRollsOver() = runBlocking {
        // A one-day period with 2 free articles before the registration wall and 5 before the
        // subscription wall.
        serveConfig(appConfig("meteredWall" to """{"term": "days", "unit": 1, "unregisteredAllowance": 2, "unsubscribedAllowance": 5}"""))
        val counter = MeteredPaywallStore(context)
        val paywall = PaywallRepository(counter, appConfigStore, config, PaywallDateParser(context, ElapsedTimeFormatter(context))) { now }

        // With no period stored, dismissing starts one at now.
        paywall.dismissPaywall()
        assertEquals(now, counter.getStartPeriod())
        counter.incrementCount()
        // One article read is under the allowance of 2, so no wall is shown.
        paywall.showPaywall(AccessType.RegistrationType)
        assertEquals(AccessType.NoneType, paywall.type)

        counter.incrementCount()
        // Two articles meet the registration allowance but not the subscription allowance of 5.
        assertFalse(paywall.canShowPaywall(AccessType.SubscriptionType))
        paywall.showPaywall(AccessType.RegistrationType)
        assertEquals(AccessType.RegistrationType, paywall.type)
        assertTrue(paywall.isVisible && paywall.isBlocking)
        // The priorities differ by the gap between the allowances, 5 − 2 = 3.
        assertEquals(5 - 2, paywall.getPaywallPriority(AccessType.SubscriptionType) - paywall.getPaywallPriority(AccessType.RegistrationType))
        // The message is the period's end, formatted: the start plus 86 400 seconds (one day),
        // converted to milliseconds.
        assertEquals(PaywallDateParser(context, ElapsedTimeFormatter(context)).formatDate(java.util.Date((now + 86_400) * 1000)), paywall.getPaywallMessage())

        // One second short of a day the period still runs, so dismissing hides the wall but keeps
        // the count at 2.
        now += 86_399
        paywall.dismissPaywall()
        assertEquals(AccessType.NoneType, paywall.type)
        assertEquals(2L, counter.getCount())

        // At exactly one day the period rolls over, so dismissing resets the count to 0 and starts
        // a new period at now.
        now += 1
        paywall.dismissPaywall()
        assertEquals(0L to now, counter.getCount() to counter.getStartPeriod())
    }

    @Test
    fun softNagProgressKeepsARunningPeriodAndStartsANewOneAfterIt() = runBlocking {
        // A two-day soft nag period.
        serveConfig(appConfig("softNagPeriodDays" to "2"))
        val counter = SoftNagStore(context)
        val softNag = SoftNagRepository(counter, config) { now }
        // Started one second less than two days ago, so the period is still running when progress
        // loads.
        counter.setStartPeriod(now - 2 * 86_400 + 1)
        counter.incrementCount()

        softNag.loadProgress()
        assertEquals(SoftNagRepository.SoftNagProgress(1, now - 2 * 86_400 + 1), softNag.state)

        // Exactly two days have now passed, so loading starts a new period at now with a count of
        // 0.
        now += 1
        softNag.loadProgress()
        assertEquals(SoftNagRepository.SoftNagProgress(0, now), softNag.state)
    }

    @Test
    fun placementsLeaveOutWhatWasConsumedOrDismissedAndSubscriptionForSubscribers() {
        val store = GarlaTraStoreImpl(context)
        val placements = GarlaTraRepository(store, config)
        placements.addTopicType(InFeedPlacement.WhatsAppPlacement)
        assertEquals("whatsapp", placements.topicId)

        placements.selectAll()
        // The registration placement comes first, at its PERSONALISE step.
        assertEquals(RegistrationStep.PERSONALISE, (placements.types[0] as InFeedPlacement.RegistrationPlacement).step)
        assertEquals(listOf(InFeedPlacement.NotificationPlacement, InFeedPlacement.SubscriptionPlacement), placements.types.drop(1))
        // One position per selected placement: three distinct slots within the ten given.
        val positions = placements.pickRandomTopics(10)
        assertEquals(3, positions.distinct().count { it in 0 until 10 })
        // A second call returns the same positions, so the first pick is kept rather than drawn
        // again.
        assertEquals(positions, placements.pickRandomTopics(10))
        // With only two slots, only two positions come back.
        assertEquals(2, placements.pickRandomTopics(2).size)

        placements.deselectType(placements.types[0])
        // A renewing purchase with an empty expiry text, which the refresh below picks up.
        billing.setPurchaseForTest(BillingClient.Purchase("monthly", "GPA.1", "token", "", true, "NORMAL", false))
        runBlocking { config.refresh() }
        placements.reset()
        placements.selectAll()
        // After the earlier deselection, the registration placement is at its COMMENTING step.
        assertEquals(RegistrationStep.COMMENTING, (placements.types[0] as InFeedPlacement.RegistrationPlacement).step)
        // Once the purchase is in place, the subscription placement is left out.
        assertEquals(listOf(InFeedPlacement.NotificationPlacement), placements.types.drop(1))
        assertEquals(2, placements.pickRandomTopics(10).size)

        placements.setEnabled(false)
        placements.selectAll()
        // Disabled placements load but select nothing.
        assertTrue(placements.isLoaded && placements.isEmpty)
    }

    @Test
    fun articleEventsAreSentOnFlushAndKeptWhenTheSendFails() = runBlocking {
        val mantis = MantisAnalyticsRepository(server.newsApi())
        // Flushing with nothing queued makes no request.
        mantis.flushAnalytics()
        assertEquals("{}", mantis.getArticleAnalytics(null).toString())
        assertTrue(server.requests.isEmpty())

        server.answers["/mantis/events"] = 500 to ""
        assertThrows(HttpException::class.java) {
            // The null entry is dropped: only "a1" goes into the request body.
            runBlocking { mantis.sendArticleEvents(listOf(ArticleUi.empty().copy(articleId = "a1"), null)) }
        }
        server.answers["/mantis/events"] = 200 to "{}"
        mantis.flushAnalytics()
        mantis.flushAnalytics()

        // Every request had the same body, and there were two: the failed send and the first
        // flush, which resent the kept event. The second flush found nothing to send.
        assertEquals(listOf("""POST /mantis/events {"articleIds":["a1"]}"""), server.requests.distinct())
        assertEquals(2, server.requests.size)
    }

    @Test
    fun socialProvidersSyncFailsOnAServerError() = runBlocking {
        val providers = RemoteSocialProvidersRepository(server.newsApi())
        server.answers["/config/social-providers"] = 502 to ""

        // A 502 from the sync surfaces as HttpException.
        assertThrows(HttpException::class.java) { runBlocking { providers.sync() } }
        // After the failed sync, fetching the networks reports Err.
        assertTrue(providers.fetchSocialNetworks() is Err)
    }
}
