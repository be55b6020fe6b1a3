/*
 * Runs the initialization store against the app's own TopicRepository, RemoteConfigRepository and
 * OnboardingRepository, wired to a LocalServer. The server's answers map each path to a status and
 * body, and its requests list records each call in order. Work runs on Dispatchers.IO and results
 * arrive on Main, so awaitSettled pumps the Robolectric main looper until the model leaves
 * Loading. The preference-backed stores are shared by every store built within one test; the first
 * test relies on this for its cached config and completed onboarding.
 */
package com.jaltevio.main.ui.splash.initialization

import android.content.Context
import android.os.Looper
import app.auth.TestInstallationStore
import app.auth.LoginRadiusLoginRepository
import app.storage.AppConfigPreferencesStore
import app.storage.TopicConfigStore
import billing.BillingClient
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Action
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Model
import com.loginradius.androidsdk.api.AuthenticationAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.OnboardingData
import onboarding.OnboardingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.LocalServer
import repository.RemoteConfigRepository
import repository.appConfig
import repository.TopicRepository
import retrofit2.HttpException

/** The splash start-up through its executor with the app's own repositories and a local server. */
@RunWith(RobolectricTestRunner::class)
class SplashStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    /**
     * The same instance is passed as both TopicRepository store arguments and is read directly to
     * check the saved topics.
     */
    private val topicStore = TopicConfigStore(context)
    private val onboarding = OnboardingRepository(context)

    @After
    fun tearDown() = server.close()

    /**
     * Each call builds a new executor and store over the same server and stores, so a second store
     * sees what the first one saved.
     */
    private fun store(): InitializationStore {
        val newsApi = server.newsApi()
        val executor = InitializationExecutor(
            TopicRepository(newsApi, topicStore, topicStore),
            RemoteConfigRepository(context, newsApi, BillingClient(), LoginRadiusLoginRepository(AuthenticationAPI(), TestInstallationStore("install-1")), AppConfigPreferencesStore(context, topicStore)),
            onboarding,
            Dispatchers.IO, Dispatchers.Main,
        )
        return InitializationStoreFactory(DefaultStoreFactory(), executor).create()
    }

    /**
     * Polls up to 500 times, sleeping 10 ms each time (about 5 seconds). It idles the main looper
     * on every pass because results are delivered on Dispatchers.Main. At the limit it returns
     * whatever the state is, so a stuck Loading fails the caller's assertion.
     */
    private fun awaitSettled(store: InitializationStore): Model {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (store.state != Model.Loading) return store.state else Thread.sleep(10)
        }
        return store.state
    }

    @Test
    fun firstStartLoadsConfigAndTopicsAndAnimatesTheWelcomeOnlyUntilOnboardingIsCompleted() {
        // Each answer pairs an HTTP status with a response body for that path.
        server.answers["/config/app"] = 200 to appConfig()
        server.answers["/config/topics"] = 200 to """{"topics": [{"key": "uk", "groupKey": "news", "name": "UK"}]}"""

        val first = awaitSettled(store())

        // On the first start the welcome animates (shouldAnimate true) and useHeight is false.
        assertEquals(Model.Onboarding(OnboardingData(true, false, "Mirror", context.getString(app.R.string.onboarding_welcome_intro))), first)
        // The config is requested first, then the topics, once each.
        assertEquals(listOf("GET /config/app", "GET /config/topics"), server.requests)
        assertEquals(listOf("UK"), topicStore.getAllTopics().map { it.name })

        // Marking onboarding completed switches off the welcome animation on the next start.
        onboarding.markCompleted()
        val next = awaitSettled(store()) as Model.Onboarding

        assertEquals(false, next.data.shouldAnimate)
        // The cached configuration and the fresh topic sync need no second request.
        assertEquals(2, server.requests.size)
    }

    @Test
    fun aServerErrorShowsTheErrorAndRefreshRetries() {
        server.answers["/config/app"] = 200 to appConfig()
        server.answers["/config/topics"] = 500 to ""
        val store = store()

        val error = (awaitSettled(store) as Model.Error).error
        // The 500 answer surfaces as Retrofit's HttpException, which carries the status code.
        assertEquals(500, (error as HttpException).code())
        // A failed sync saves no topics and records no sync time.
        assertTrue(topicStore.getAllTopics().isEmpty())
        assertNull(runBlocking { TopicRepository(server.newsApi(), topicStore, topicStore).getLastSyncTime() })

        // An empty topic list is enough for the retry to succeed.
        server.answers["/config/topics"] = 200 to """{"topics": []}"""
        store.accept(Action.Refresh)

        assertTrue(awaitSettled(store) is Model.Onboarding)
    }
}
