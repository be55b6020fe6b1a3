/*
 * Two kinds of test share this class. launch boots MainActivity through MirrorApp's real graph,
 * with a ContentServer on the base URL, a purchase set on the graph's BillingClient and the remote
 * configuration refreshed; the tests then check the bar's tabs, tab selection, links and the
 * notification permission result. The last test builds a MainViewModel directly over proxies from
 * fake, all recording into calls. settle and idle drive the main looper between steps.
 */
package com.jaltevio.main.ui.main

import advert.AdvertRefresher
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import app.analytics.HomeFeedEvent
import app.analytics.SignUpTracker
import app.analytics.TopicEventListener
import app.analytics.TopicInteractionListener
import app.config.ArticleAnalytics
import app.config.PaywallController
import app.config.ProgressController
import app.config.SessionManager
import app.config.SubscriptionStatus
import app.config.TopicSettings
import billing.BillingClient
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import com.solrodor.news.MirrorApp
import com.urbanairship.UAirship
import contentserver.ContentServer
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.Instant
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.LoginRepository
import mc.SocialProvidersRepository
import network.ConnectivityNetworkChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import repository.RemoteConfigRepository
import subscription.SubscriptionRepository

/**
 * The main screen as the app starts it, through the real Application and graph, with the content
 * server's stand-in on the base URL; and the main view model's start-up rules over recording fakes.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Cast so that generatedComponent is reachable for graph.
     */
    private val app = RuntimeEnvironment.getApplication() as MirrorApp
    /**
     * Null until launch opens one; the view-model test never does.
     */
    private var server: ContentServer? = null
    private val calls = mutableListOf<String>()

    /** Answers each call with the value named for it (false, null or Unit otherwise) and records it. */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            // Answers go by method name alone, with arguments ignored. A primitive boolean return
            // gets false because a proxy returning null there throws NullPointerException on
            // unboxing; every other return type gets null.
            answers.toMap().getOrElse(method.name) { if (method.returnType == Boolean::class.javaPrimitiveType) false else null }
        } as T

    /**
     * Builds the view model over a real MainStore, a real network checker and an InitializeUseCase
     * of recording fakes. flags answers SubscriptionStatus by method name, and every dispatcher is
     * Unconfined.
     */
    private fun mainViewModel(
        handle: SavedStateHandle,
        flags: Map<String, Boolean>,
        login: LoginRepository = fake(),
    ) = MainViewModel(
        MainStoreProvider.create(
            MainStoreFactory(
                DefaultStoreFactory(),
                MainExecutor(
                    fake<TopicInteractionListener>(), fake<TopicEventListener>(), fake<HomeFeedEvent>(),
                    Dispatchers.Unconfined, Dispatchers.Unconfined,
                ),
            ),
        ),
        handle,
        ConnectivityNetworkChecker(org.robolectric.RuntimeEnvironment.getApplication()),
        fake<SubscriptionStatus>(*flags.toList().toTypedArray()),
        InitializeUseCase(
            fake<app.auth.LoginRepository>(), fake<PaywallController>(), fake<ArticleAnalytics>(),
            fake<AdvertRefresher>(), fake<ProgressController>(), fake<SubscriptionRepository>(),
            fake<SocialProvidersRepository>(), fake<TopicSettings>(), Dispatchers.Unconfined,
        ),
        login,
        fake<SignUpTracker>(),
        MainIdlingResourceHolder,
        fake<SessionManager>(),
        Dispatchers.Unconfined,
    )

    @After
    fun stopServer() {
        server?.close()
    }

    /**
     * Kept so a test can hand a new intent to the running activity.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** A store purchase that expired yesterday, within the configured grace days, and renews. */
    private val renewingInGrace = BillingClient.Purchase(
        "monthly", "GPA.1", "token", Instant.now().minus(Duration.ofDays(1)).toString(), true, "NORMAL", false,
    )

    /** The graph's singleton of that name, as the app's screens get it. */
    private fun <T> graph(name: String): T = app.generatedComponent().let { component ->
        @Suppress("UNCHECKED_CAST")
        (component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    private fun launch(intent: Intent? = null, purchase: BillingClient.Purchase? = null): MainActivity {
        // No podcast service runs in these tests: binding to it fails, as for an app without one.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        server = ContentServer(app.getString(R.string.base_url))
        // Set before the startup provider runs, so the initializers load this purchase; null is
        // passed when a test names none.
        graph<BillingClient>("billingClientWrapperProvider").setPurchaseForTest(purchase)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // As the start's initializers do: the remote configuration and the purchase are loaded.
        runBlocking { graph<RemoteConfigRepository>("remoteConfigRepositoryProvider").refresh(true) }
        settle()
        // intent may be null, for a plain launch.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        return controller.setup().get().also { settle() }
    }

    /**
     * Thirty rounds of running what is due on the main looper plus 20 ms of real sleep give other
     * threads about 0.6 s to post results back.
     */
    private fun settle() = repeat(30) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }

    /**
     * Runs only what is already queued on the main looper, without sleeping.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.tabIds(): List<Int> {
        val menu = findViewById<BottomNavigationView>(R.id.bnvMain).menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    private fun MainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController.currentDestination!!.id

    /**
     * Settings, one of the six NavItem entries, is not among the five ids expected here.
     */
    @Test
    fun tabsFollowTheSubscriptionAndTheBarKeepsTheFirstFive() {
        // Expired, in its grace days and renewing: the premium, puzzles and podcast tabs join.
        assertEquals(
            listOf(R.id.homeFeedFlow, R.id.myNewsFlow, R.id.premiumFlow, R.id.puzzlesFlow, R.id.podcastFlow),
            launch(purchase = renewingInGrace).tabIds(),
        )
    }

    @Test
    fun onlyTabsWhoseFlowIsInTheGraphAreSelected() {
        val bar = launch(purchase = renewingInGrace).findViewById<BottomNavigationView>(R.id.bnvMain)

        // The podcast tab is in the bar, yet selecting it is refused and home feed stays selected.
        bar.selectedItemId = R.id.podcastFlow
        idle()
        assertEquals(R.id.homeFeedFlow, bar.selectedItemId)

        // My news, by contrast, is accepted.
        bar.selectedItemId = R.id.myNewsFlow
        idle()
        assertEquals(R.id.myNewsFlow, bar.selectedItemId)
    }

    @Test
    fun linksOpenTheirDestinationAtStartAndLater() {
        val main = launch(Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://usPrivacyOptOutForm")))
        assertEquals(R.id.usPrivacyConsentDialog, main.destination())

        // newIntent reaches the activity already running; settle then lets the link's navigation
        // complete.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://deletedAccountNotification")))
        settle()
        assertEquals(R.id.deletedAccountNotificationDialog, main.destination())
    }

    @Test
    fun onlyAGrantedRequest17TurnsNotificationsOn() {
        val activity = launch()
        val pushManager = UAirship.shared().pushManager
        // Set false first so only a call that turns it on can make it true.
        pushManager.userNotificationsEnabled = false
        val permission = arrayOf("android.permission.POST_NOTIFICATIONS")
        // A denial for 17, a grant under the other code 18, and an empty result for 17 all leave
        // notifications off.
        activity.onRequestPermissionsResult(17, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        activity.onRequestPermissionsResult(18, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.onRequestPermissionsResult(17, permission, intArrayOf())
        assertFalse(pushManager.userNotificationsEnabled)

        activity.onRequestPermissionsResult(17, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(pushManager.userNotificationsEnabled)
    }

    /**
     * Names ending in suffix, the exact name included.
     */
    private fun tracked(suffix: String) = calls.filter { it.endsWith(suffix) }

    @Test
    fun aPendingAuthErrorOfASignedInUserReloadsTheUserOnceAndReachesTheState() {
        val signedIn = fake<LoginRepository>("getAuthErrorNotification" to "Please sign in again", "isLoggedIn" to true)
        // miniPlayer in the saved state shows the mini player. With no flags, every boolean
        // SubscriptionStatus method answers false.
        val viewModel = mainViewModel(SavedStateHandle(mapOf("miniPlayer" to true)), emptyMap(), signedIn)
        idle()

        assertEquals("Please sign in again", viewModel.state.authErrorNotification)
        assertEquals(true, viewModel.state.isMiniPlayerDisplayed)
        assertEquals(false, viewModel.state.isTextToSpeechPlayerDisplayed)
        // The user is reloaded once and onCompleted follows, each called once.
        assertEquals(listOf("loadUser", "onCompleted"), calls.filter { it == "loadUser" || it == "onCompleted" })
        // Start-up ran too, and the session is ended before it is cleared.
        assertEquals(listOf("endSession", "clearSession"), calls.filter { it.endsWith("Session") && it != "ensureSession" })
        // Start-up ran exactly once for this view model.
        assertEquals(1, tracked("ensureSession").size)

        // Cleared so the second view model's calls are counted alone.
        calls.clear()
        // The same pending error without isLoggedIn, which then answers false, triggers no reload.
        mainViewModel(SavedStateHandle(), emptyMap(), fake("getAuthErrorNotification" to "Please sign in again"))
        idle()
        assertEquals(emptyList<String>(), tracked("loadUser"))
    }
}
