/*
 * Runs each App Startup initializer's create against the Robolectric MirrorApp and checks its
 * effect on singletons read out of the app's generated component by reflection. A Timber tree
 * planted before each test collects the throwable of every log call, so failures an initializer
 * logs instead of throwing can be asserted. The tree is uprooted after each test so trees do not
 * pile up. The initializers' jobs finish off the test thread, so tests wait on a latch or poll
 * with waitFor.
 */
package com.solrodor.news.initializer

import app.analytics.SsoLoginHandler
import app.storage.PodcastEpisodeStore
import android.support.v4.media.MediaDescriptionCompat
import android.net.Uri
import billing.BillingClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.jaltevio.notifications.PushNotificationListener
import com.solrodor.getreading.R
import com.solrodor.news.MirrorApp
import com.urbanairship.UAirship
import contentserver.ContentServer
import home.PodcastRepository
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.RemoteConfigRepository
import sc.AirshipRepository
import timber.log.Timber

/** The start-up initializers as App Startup runs them, each injected from the app's own graph. */
@RunWith(RobolectricTestRunner::class)
class InitializerJobsTest {
    private val app = RuntimeEnvironment.getApplication() as MirrorApp
    private val logged = CopyOnWriteArrayList<Throwable?>()

    /** The graph's singleton of that name, as the initializers get it. */
    private fun <T> graph(name: String): T = app.generatedComponent().let { component ->
        @Suppress("UNCHECKED_CAST")
        (component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 10 ms for up to ten seconds and returns either way, so a timeout shows up as
        // a failed assertion afterwards.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Before
    fun setUp() {
        // Runs before each test, so every initializer below finds the URL builder already set up.
        UrlBuilderInitializer().create(app)
        Timber.plant(object : Timber.Tree() {
            // Only the throwable is kept, and it is null for a log call that has none.
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += t }
        })
    }

    @After
    fun uprootTrees() = Timber.uprootAll()

    private class ReportedIds : SsoLoginHandler {
        val ids = mutableListOf<Pair<String?, String?>>()
        // A count of one lets await return at the first report.
        val reported = CountDownLatch(1)
        override suspend fun signInWithSso(ssoUserId: String?, userEmail: String?) {
            ids += ssoUserId to userEmail
            reported.countDown()
        }
    }

    private fun reportUserIds(): ReportedIds {
        val handler = ReportedIds()
        // The test's handler takes the place of the graph's before the report, which comes two
        // seconds after the fetch, not at once.
        UserIdInitializer().apply { create(app) }.authAnalyticsRepository = handler
        // No report yet, which shows it did not arrive synchronously from create.
        assertTrue(handler.ids.isEmpty())
        // Waits up to five seconds, and a false result fails the test.
        assertTrue(handler.reported.await(5, TimeUnit.SECONDS))
        return handler
    }

    @Test
    fun aFailedFetchReportsEmptyIds() {
        // No server runs in this test, so the fetch fails and exactly one report is expected, with
        // both values empty.
        assertEquals(listOf("" to ""), reportUserIds().ids)
    }

    @Test
    fun airshipTakesOffWithTheApplication() {
        // runCatching turns a failing shared() into null, so a missing instance before takeoff is
        // also covered.
        val before = runCatching { UAirship.shared() }.getOrNull()

        // create must return the graph's own repository, not a new one.
        assertSame(graph<AirshipRepository>("airshipRepositoryProvider"), UrbanAirshipInitializer().create(app))
        // A different instance afterwards shows that takeoff happened inside create.
        assertNotSame(before, UAirship.shared())
        assertTrue(UAirship.shared().pushManager.notificationListener is PushNotificationListener)
    }

    @Test
    fun aFailedStartUpJobIsLoggedAndDoesNotStopTheStart() {
        // No Play services here: the advertising id's read fails.
        AdIdHelperInitializer().create(app)

        // Waits for the first throwable. Only one may be logged, and it must be the Play services
        // exception.
        waitFor { logged.any { it != null } }
        assertTrue(logged.toString(), logged.filterNotNull().single() is GooglePlayServicesNotAvailableException)
    }

    @Test
    fun theConfigIsLoadedAndTheSubscriptionRefreshed() {
        val remoteConfig = graph<RemoteConfigRepository>("remoteConfigRepositoryProvider")
        // The purchase is set on the graph's billing client before the subscription job runs.
        graph<BillingClient>("billingClientWrapperProvider").setPurchaseForTest(
            BillingClient.Purchase("monthly", "GPA.1", "token", "2099-01-01T00:00:00Z", true, "NORMAL", false),
        )
        // Both jobs and the wait run inside use, so the server still answers until the condition
        // holds or ten seconds pass.
        ContentServer(app.getString(R.string.base_url)).use {
            RemoteConfigInitializer().create(app)
            SubscriptionInitializer().create(app)
            waitFor { remoteConfig.isActive && remoteConfig.region == "GB" }
        }

        // The content server's config names its region; the billing stand-in's purchase is active.
        assertEquals("GB", remoteConfig.region)
        // The subscription state is read back through the config repository.
        assertTrue(remoteConfig.hasActiveSubscription())
    }

    @Test
    fun thePodcastRepositoryIsInitialisedAndHandedOn() {
        // The episode a previous run asked of the podcast service.
        PodcastEpisodeStore(app).saveEpisode(
            MediaDescriptionCompat.Builder().setMediaId("episode-1").setMediaUri(Uri.parse("https://example.com/1.mp3")).build(),
        )
        // The episode is saved before create, so create finds it in storage.
        val podcasts = PodcastInitializer().create(app)

        assertSame(graph<PodcastRepository>("podcastRepositoryProvider"), podcasts)
        // The cast works because the graph's podcast repository is a PodcastEpisodeStore. The
        // mediaId shows that the saved episode was loaded.
        assertEquals("episode-1", (podcasts as PodcastEpisodeStore).lastEpisode?.mediaId)
    }
}
