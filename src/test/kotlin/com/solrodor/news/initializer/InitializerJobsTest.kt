package com.solrodor.news.initializer

import ads.AdIdHelper
import app.analytics.SsoLoginHandler
import app.auth.LoginRadiusLoginRepository
import app.auth.TestInstallationStore
import app.config.SubscriptionStatus
import app.config.TopicRepository
import com.jaltevio.domain.model.Topic
import com.jaltevio.notifications.AirshipAccessorFactory
import com.jaltevio.notifications.AirshipAccessorTest
import com.jaltevio.notifications.PushNotificationListener
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.urbanairship.UAirship
import home.PodcastRepository
import home.ShortcutSource
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import subscription.SubscriptionRepository
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = InitializerTestApp::class)
class InitializerJobsTest {
    private val app = RuntimeEnvironment.getApplication() as InitializerTestApp

    @After
    fun uprootTrees() = Timber.uprootAll()

    private class ReportedIds : SsoLoginHandler {
        val ids = mutableListOf<Pair<String?, String?>>()
        val reported = CountDownLatch(1)
        override suspend fun signInWithSso(ssoUserId: String?, userEmail: String?) {
            ids += ssoUserId to userEmail
            reported.countDown()
        }
    }

    private fun reportUserIds(loginRepository: LoginRadiusLoginRepository): ReportedIds {
        val handler = ReportedIds()
        app.component = object : InjectNothing() {
            override fun injectUserIdInitializer(userIdInitializer: UserIdInitializer) {
                userIdInitializer.loginRepository = loginRepository
                userIdInitializer.ioContext = Dispatchers.Unconfined
                userIdInitializer.authAnalyticsRepository = handler
            }
        }
        UserIdInitializer().create(app)
        // The ids are reported two seconds after the fetch, not at once.
        assertTrue(handler.ids.isEmpty())
        assertTrue(handler.reported.await(5, TimeUnit.SECONDS))
        return handler
    }

    @Test
    fun aFailedFetchReportsEmptyIds() {
        val loginRepository = LoginRadiusLoginRepository(AuthenticationAPI(), TestInstallationStore("install-1"))

        assertEquals(listOf("" to ""), reportUserIds(loginRepository).ids)
    }

    @Test
    fun airshipTakesOffWithTheApplication() {
        val before = runCatching { UAirship.shared() }.getOrNull()
        val airship = AirshipAccessorFactory().createAirshipAccessor(Dispatchers.Unconfined, AirshipAccessorTest().flavor)
        app.component = object : InjectNothing() {
            override fun injectUrbanAirshipInitializer(urbanAirshipInitializer: UrbanAirshipInitializer) {
                urbanAirshipInitializer.airshipRepository = airship
            }
        }

        assertSame(airship, UrbanAirshipInitializer().create(app))
        assertNotSame(before, UAirship.shared())
        assertTrue(UAirship.shared().pushManager.notificationListener is PushNotificationListener)
    }

    @Test
    fun theAdvertisingIdIsFetched() {
        var fetched = 0
        app.component = object : InjectNothing() {
            override fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer) {
                adIdHelperInitializer.adIdHelper = object : AdIdHelper {
                    override suspend fun fetchAdvertisingId() { fetched++ }
                }
                adIdHelperInitializer.dispatcher = Dispatchers.Unconfined
            }
        }
        AdIdHelperInitializer().create(app)

        assertEquals(1, fetched)
    }

    private fun topic(id: String) =
        Topic(id, id, Topic.Type.Article, id.substringBefore("_"), "", Topic.Ads("", ""), "", "", true, 0)

    @Test
    fun theFollowedTopicsBecomeTheShortcuts() {
        val followed = listOf(topic("news_uk"), topic("sport_football"))
        val shortcuts = mutableListOf<List<Topic>>()
        app.component = object : InjectNothing() {
            override fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer) {
                shortcutsInitializer.topicRepository = answer(TopicRepository::class.java) {
                    if (it == "getSelectedTopics") followed else error(it)
                }
                shortcutsInitializer.shortcutSource = object : ShortcutSource {
                    override fun updateTopicShortcuts(topics: List<Topic>) { shortcuts += topics }
                }
                shortcutsInitializer.dispatcher = Dispatchers.Unconfined
            }
        }
        ShortcutsInitializer().create(app)

        assertEquals(listOf(followed), shortcuts)
    }

    @Test
    fun theConfigIsRefreshedKeepingACachedOne() {
        val refreshes = mutableListOf<Any?>()
        app.component = object : InjectNothing() {
            override fun injectRemoteConfigInitializer(remoteConfigInitializer: RemoteConfigInitializer) {
                remoteConfigInitializer.remoteConfigRepository = answer(SubscriptionStatus::class.java) { name, args ->
                    if (name == "refresh") refreshes += args[0] else error(name)
                }
                remoteConfigInitializer.dispatcher = Dispatchers.Unconfined
            }
        }
        RemoteConfigInitializer().create(app)

        assertEquals(listOf<Any?>(false), refreshes)
    }

    private class Subscriptions(private val failure: Throwable? = null) : SubscriptionRepository {
        var refreshes = 0
        override fun hasActiveSubscription() = false
        override suspend fun refresh() {
            refreshes++
            failure?.let { throw it }
        }
    }

    private fun refreshSubscription(subscriptions: Subscriptions) {
        app.component = object : InjectNothing() {
            override fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer) {
                subscriptionInitializer.subscriptionRepository = subscriptions
                subscriptionInitializer.dispatcher = Dispatchers.Unconfined
            }
        }
        SubscriptionInitializer().create(app)
    }

    @Test
    fun theSubscriptionIsRefreshed() {
        val subscriptions = Subscriptions()
        refreshSubscription(subscriptions)

        assertEquals(1, subscriptions.refreshes)
    }

    @Test
    fun aFailedStartUpJobIsLoggedAndDoesNotStopTheStart() {
        val logged = mutableListOf<Throwable?>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { logged += t }
        })
        val failure = IllegalStateException("billing unavailable")
        refreshSubscription(Subscriptions(failure))

        assertEquals(listOf<Throwable?>(failure), logged)
    }

    @Test
    fun thePodcastRepositoryIsInitialisedAndHandedOn() {
        var initialised = 0
        val podcasts = object : PodcastRepository {
            override fun initialize() { initialised++ }
        }
        app.component = object : InjectNothing() {
            override fun injectPodcastInitializer(podcastInitializer: PodcastInitializer) {
                podcastInitializer.podcastRepository = podcasts
            }
        }

        assertSame(podcasts, PodcastInitializer().create(app))
        assertEquals(1, initialised)
    }

    private fun <T> answer(type: Class<T>, answer: (String) -> Any?): T = answer(type) { name, _ -> answer(name) }

    private fun <T> answer(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray()) ?: Unit
        })
}
