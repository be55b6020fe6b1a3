package com.jaltevio.main.ui.main

import advert.AdvertRefresher
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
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
import appupdate.ReachAppUpdateManager
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.R
import consent.UmpConsentHost
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.TestApplicationComponent
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import deeplink.LinkDispatcher
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import login.LoginRepository
import mc.SocialProvidersRepository
import mediacontroller.PodcastMediaController
import network.ConnectivityNetworkChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sc.NotificationsRepository
import subscription.SubscriptionRepository

/**
 * The application of these tests: it hands Hilt's activity base the components below instead of
 * the app's graph.
 */
class MainTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var component: Any

    override fun generatedComponent(): Any = component
}

@RunWith(RobolectricTestRunner::class)
@Config(application = MainTestApp::class)
class MainActivityTest {
    private val calls = mutableListOf<String>()
    private val dispatched = mutableListOf<Intent>()

    /** Answers each call with the value named for it (false, null or Unit otherwise) and records it. */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            calls += method.name
            answers.toMap().getOrElse(method.name) { if (method.returnType == Boolean::class.javaPrimitiveType) false else null }
        } as T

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

    private val notifications = fake<NotificationsRepository>()

    /** The activity component: injects the main activity's fields. */
    private inner class ActivityComponentImpl(private val flags: Map<String, Boolean>) :
        ActivityComponent, GeneratedComponent, MainActivityInjector, DefaultViewModelFactories.ActivityEntryPoint {
        override fun injectMain(mainActivity: MainActivity) {
            MainActivityInjector.injectMainRepository(mainActivity, object : LinkDispatcher {
                override fun dispatch(activity: android.app.Activity, intent: Intent) {
                    dispatched += intent
                }
            })
            MainActivityInjector.injectConsentHost(mainActivity, UmpConsentHost(mainActivity))
            MainActivityInjector.injectScreenHelper(mainActivity, ReachAppUpdateManager())
            MainActivityInjector.injectActivityHelper(
                mainActivity,
                PodcastMediaController(mainActivity, ComponentName(mainActivity.application, "podcast.PodcastService")),
            )
            MainActivityInjector.injectNotificationHandler(mainActivity, notifications)
            MainActivityInjector.injectCommonDependency(mainActivity, Dispatchers.Unconfined)
        }

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                setOf(MainViewModel::class.java.name),
                ViewModelBuilder(flags),
            )
    }

    /** The view model component: builds MainViewModel from its saved state. */
    private inner class ViewModelBuilder(private val flags: Map<String, Boolean>) : ViewModelComponentBuilder {
        private lateinit var handle: SavedStateHandle

        override fun savedStateHandle(handle: SavedStateHandle) = apply { this.handle = handle }

        override fun viewModelLifecycle(viewModelLifecycle: dagger.hilt.android.ViewModelLifecycle) = this

        override fun build(): ViewModelComponent = object :
            ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> =
                mapOf(MainViewModel::class.java.name to Provider { mainViewModel(handle, flags) })

            override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
        }
    }

    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    private fun launch(intent: Intent? = null, flags: Map<String, Boolean> = emptyMap()): MainActivity {
        val activityComponent = ActivityComponentImpl(flags)
        val retained = object : ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint {
            override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
                override fun activity(activity: android.app.Activity) = this

                override fun build(): ActivityComponent = activityComponent
            }
        }
        val app = org.robolectric.RuntimeEnvironment.getApplication() as MainTestApp
        app.component = TestApplicationComponent(retained)
        // No podcast service runs in these tests: binding to it fails, as for an app without one.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "podcast.PodcastService"))
        controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        controller.get().setTheme(com.jaltevio.main.R.style.Theme_App)
        return controller.setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.tabIds(): List<Int> {
        val menu = findViewById<BottomNavigationView>(R.id.bnvMain).menu
        return (0 until menu.size()).map { menu.getItem(it).itemId }
    }

    @Test
    fun tabsFollowTheirFlagsAndTheBarKeepsTheFirstFive() {
        val all = launch(flags = mapOf("isExpired" to true, "isGrace" to true, "isRenewable" to true))
        assertEquals(
            listOf(R.id.homeFeedFlow, R.id.myNewsFlow, R.id.premiumFlow, R.id.puzzlesFlow, R.id.podcastFlow),
            all.tabIds(),
        )

        val podcastsOnly = launch(flags = mapOf("isGrace" to true))
        assertEquals(
            listOf(R.id.homeFeedFlow, R.id.myNewsFlow, R.id.podcastFlow, R.id.myAccountFlow),
            podcastsOnly.tabIds(),
        )
    }

    private fun tracked(suffix: String) = calls.filter { it.endsWith(suffix) }

    @Test
    fun onlyTabsWhoseFlowIsInTheGraphAreSelectedAndTracked() {
        val bar = launch(flags = mapOf("isGrace" to true)).findViewById<BottomNavigationView>(R.id.bnvMain)

        bar.selectedItemId = R.id.podcastFlow
        idle()
        assertEquals(R.id.homeFeedFlow, bar.selectedItemId)
        assertEquals(emptyList<String>(), tracked("TabOpened"))

        bar.selectedItemId = R.id.homeFeedFlow
        idle()
        assertEquals(listOf("onHomeFeedTabOpened"), tracked("TabOpened"))
    }

    @Test
    fun linksGoToTheLinkDispatcherAtStartAndLater() {
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.example.org/news/a-1"))
        launch(link)
        val later = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("reachapp://username"))
        controller.newIntent(later)

        assertEquals(listOf(link, later), dispatched)
    }

    @Test
    fun shortcutsAreTrackedByTheirTab() {
        launch()
        controller.newIntent(Intent().putExtra(".edit", true))
        controller.newIntent(Intent().putExtra(".home_feed", true))
        controller.newIntent(Intent().putExtra(".podcasts", true))
        idle()
        assertEquals(listOf("onOpened", "onClosed"), calls.filter { it == "onOpened" || it == "onClosed" })
    }

    @Test
    fun onlyAGrantedRequest17TurnsNotificationsOn() {
        val activity = launch()
        val permission = arrayOf("android.permission.POST_NOTIFICATIONS")
        activity.onRequestPermissionsResult(17, permission, intArrayOf(PackageManager.PERMISSION_DENIED))
        activity.onRequestPermissionsResult(18, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        activity.onRequestPermissionsResult(17, permission, intArrayOf())
        assertEquals(emptyList<String>(), tracked("setEnabled"))

        activity.onRequestPermissionsResult(17, permission, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("setEnabled"), tracked("setEnabled"))
    }

    @Test
    fun aPendingAuthErrorOfASignedInUserReloadsTheUserOnceAndReachesTheState() {
        val signedIn = fake<LoginRepository>("getAuthErrorNotification" to "Please sign in again", "isLoggedIn" to true)
        val viewModel = mainViewModel(SavedStateHandle(mapOf("miniPlayer" to true)), emptyMap(), signedIn)
        idle()

        assertEquals("Please sign in again", viewModel.state.authErrorNotification)
        assertEquals(true, viewModel.state.isMiniPlayerDisplayed)
        assertEquals(false, viewModel.state.isTextToSpeechPlayerDisplayed)
        assertEquals(listOf("loadUser", "onCompleted"), calls.filter { it == "loadUser" || it == "onCompleted" })
        // Start-up ran too, and the session is ended before it is cleared.
        assertEquals(listOf("endSession", "clearSession"), calls.filter { it.endsWith("Session") && it != "ensureSession" })
        assertEquals(1, tracked("ensureSession").size)

        calls.clear()
        mainViewModel(SavedStateHandle(), emptyMap(), fake("getAuthErrorNotification" to "Please sign in again"))
        idle()
        assertEquals(emptyList<String>(), tracked("loadUser"))
    }
}
