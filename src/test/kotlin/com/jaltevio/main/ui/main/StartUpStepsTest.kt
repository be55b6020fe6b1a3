/*
 * Runs InitializeUseCase once on Dispatchers.IO over the app's own repositories and stores. A
 * LocalServer answers the news API, the clock is fixed, and only the advert refresher is a
 * recording proxy. The test then checks the placement types, the start periods both stores saved,
 * the social networks, the requests made and the refresher's calls.
 */
package com.jaltevio.main.ui.main

import advert.AdvertRefresher
import android.content.Context
import app.auth.TestInstallationStore
import app.auth.LoginRadiusLoginRepository
import app.auth.RemoteSocialProvidersRepository
import app.storage.AppConfigPreferencesStore
import app.storage.GarlaTraStoreImpl
import app.storage.MeteredPaywallStore
import app.storage.SoftNagStore
import app.storage.TopicConfigStore
import authmodel.SocialNetwork
import billing.BillingClient
import com.github.michaelbull.result.Ok
import com.loginradius.androidsdk.api.AuthenticationAPI
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.GarlaTraRepository
import repository.LocalServer
import repository.MantisAnalyticsRepository
import repository.PaywallRepository
import repository.RemoteConfigRepository
import repository.SoftNagRepository
import timeformat.ElapsedTimeFormatter
import timeformat.PaywallDateParser

/** The start-up sequence with the app's own repositories and a local server. */
@RunWith(RobolectricTestRunner::class)
class StartUpStepsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = LocalServer()
    private val calls = mutableListOf<String>()

    @After
    fun tearDown() = server.close()

    /**
     * Every method of the proxy records its name and returns answer.
     */
    private inline fun <reified T> recorded(answer: Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            answer
        } as T

    @Test
    fun startUpSelectsPlacementsStartsThePeriodsAndSyncsTheSocialProviders() = runBlocking {
        // The server answers by path with a status and a body.
        server.answers["/config/social-providers"] = 200 to """{"providers": ["google", "apple"]}"""
        val newsApi = server.newsApi()
        val loginRepository = LoginRadiusLoginRepository(AuthenticationAPI(), TestInstallationStore("install-1"))
        val appConfigStore = AppConfigPreferencesStore(context, TopicConfigStore(context))
        // config serves the paywall, soft nag and placements, and also fills the use case's
        // SubscriptionRepository slot.
        val config = RemoteConfigRepository(context, newsApi, BillingClient(), loginRepository, appConfigStore)
        val meteredPaywall = MeteredPaywallStore(context)
        val softNag = SoftNagStore(context)
        val placements = GarlaTraRepository(GarlaTraStoreImpl(context), config)
        val socialProviders = RemoteSocialProvidersRepository(newsApi)
        // The clock returns the same value on every call, so each start period must equal it
        // exactly.
        val clock = { 1_700_000_000L }

        // The slots follow the order InitializeUseCaseTest shows: login, paywall, analytics,
        // advert refresher, progress (here SoftNagRepository), subscription, social providers,
        // topic settings (here the placements), then the dispatcher.
        InitializeUseCase(
            loginRepository,
            PaywallRepository(meteredPaywall, appConfigStore, config, PaywallDateParser(context, ElapsedTimeFormatter(context)), clock),
            MantisAnalyticsRepository(newsApi),
            recorded<AdvertRefresher>(Unit),
            SoftNagRepository(softNag, config, clock),
            config,
            socialProviders,
            placements,
            Dispatchers.IO,
        )()

        // Sorted by simple name, so the order in which placements were chosen does not matter.
        assertEquals(
            listOf("NotificationPlacement", "RegistrationPlacement", "SubscriptionPlacement", "WhatsAppPlacement"),
            placements.types.map { it.javaClass.simpleName }.sorted(),
        )
        assertEquals(1_700_000_000L, meteredPaywall.getStartPeriod())
        assertEquals(1_700_000_000L, softNag.getStartPeriod())
        assertEquals(Ok(listOf(SocialNetwork("google"), SocialNetwork("apple"))), socialProviders.fetchSocialNetworks())
        // Exactly one request reached the server in the whole test.
        assertEquals(listOf("GET /config/social-providers"), server.requests)
        // The advert refresher got exactly one call, initialize.
        assertEquals(listOf("initialize"), calls)
    }
}
