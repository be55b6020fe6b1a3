package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.analytics.SignUpTracker
import app.auth.LoginRadiusLoginActivityRepository
import app.auth.LoginRadiusLoginRepository
import app.auth.RemoteSocialProvidersRepository
import app.auth.TestInstallationStore
import app.config.SubscriptionStatus
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.loginradius.androidsdk.api.AuthenticationAPI
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import feature.Feature
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.LocalServer

/**
 * The sign-in sheet's host in these tests: a nav host with the splash graph, and the component
 * below in place of the app's graph.
 */
class AuthTestHost : FragmentActivity(), GeneratedComponentManager<Any> {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.jaltevio.main.R.style.Theme_App)
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val navController = host.navController
        val graph = navController.navInflater.inflate(com.jaltevio.main.R.xml.splash_nav_graph)
        // A blank screen under the sheet stands in for the onboarding.
        val under = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); setClassName(Fragment::class.java.name) }
        graph.addDestination(under)
        graph.setStartDestination(under.id)
        navController.setGraph(graph, null)
    }

    override fun generatedComponent(): Any = component

    companion object {
        lateinit var component: Any
    }
}

@RunWith(RobolectricTestRunner::class)
class AuthSheetTest {
    private val server = LocalServer()
    private val api = AuthenticationAPI()
    private val loginActivityRepository = LoginRadiusLoginActivityRepository(api)
    private val noTracking = Proxy.newProxyInstance(SignUpTracker::class.java.classLoader, arrayOf(SignUpTracker::class.java)) { _, _, _ -> null } as SignUpTracker
    // Web subscription sharing has no card.
    private val products = listOf(Feature.COMMENTING, Feature.SHARE_SUBSCRIPTION_WEB, Feature.FOLLOW_TOPICS)
    private val configRepository = Proxy.newProxyInstance(SubscriptionStatus::class.java.classLoader, arrayOf(SubscriptionStatus::class.java)) { _, method, _ ->
        check(method.name == "getProducts") { "unexpected call ${method.name}" }
        products
    } as SubscriptionStatus

    @After
    fun tearDown() = server.close()

    private inner class ViewModelBuilder : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this

        override fun viewModelLifecycle(viewModelLifecycle: dagger.hilt.android.ViewModelLifecycle) = this

        override fun build(): ViewModelComponent = object :
            ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
            override fun getHiltViewModelMap(): Map<String, Provider<ViewModel>> = mapOf(
                AuthContainerViewModel::class.java.name to Provider { AuthContainerViewModel(noTracking) },
                AuthEntryViewModel::class.java.name to Provider {
                    AuthEntryViewModel(
                        AuthEntryExecutor(
                            RemoteSocialProvidersRepository(server.newsApi()),
                            LoginRadiusLoginRepository(api, TestInstallationStore("install-1")),
                            noTracking, Dispatchers.Main, Dispatchers.IO
                        )
                    )
                },
            )

            override fun getHiltViewModelAssistedMap(): Map<String, Any> = emptyMap()
        }
    }

    private inner class FragmentComponentImpl : FragmentComponent, GeneratedComponent,
        AuthContainerFragmentInjector, AuthEntryFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
        override fun inject(authContainerFragment: AuthContainerFragment) = Unit

        override fun inject(authEntryFragment: AuthEntryFragment) {
            authEntryFragment.configRepository = configRepository
            authEntryFragment.loginActivityRepository = loginActivityRepository
        }

        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                setOf(AuthContainerViewModel::class.java.name, AuthEntryViewModel::class.java.name),
                ViewModelBuilder(),
            )
    }

    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    private fun openSheet(): AuthContainerFragment {
        AuthTestHost.component = object : GeneratedComponent,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint {
            override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this

                override fun build(): FragmentComponent = FragmentComponentImpl()
            }

            override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        }
        val host = Robolectric.buildActivity(AuthTestHost::class.java).setup().get()
        val navHost = host.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        navHost.navController.navigate(
            com.jaltevio.main.R.id.authContainerFragment,
            bundleOf("ssoOrigin" to SsoEventOrigin.Onboarding, "authEntry" to AuthEntry.Default)
        )
        settle()
        return navHost.childFragmentManager.fragments.filterIsInstance<AuthContainerFragment>().single()
    }

    private fun AuthContainerFragment.entry(): View = requireView().findViewById(R.id.llLoginGroup)

    @Test
    fun signedOutUserSeesTheProductCardsAndIsOfferedRegisterSignInAndTheListedGoogleSignIn() {
        server.answers["/config/social-providers"] = 200 to """{"providers":["google"]}"""
        val sheet = openSheet()

        assertTrue(sheet.dialog!!.isShowing)
        assertTrue(sheet.entry().findViewById<View>(R.id.registerButton).isShown)
        assertTrue(sheet.entry().findViewById<View>(R.id.loginButton).isShown)
        assertEquals(View.VISIBLE, sheet.entry().findViewById<View>(R.id.googleButton).visibility)
        assertEquals(2, sheet.requireView().findViewById<ViewPager2>(R.id.vpValues).adapter!!.itemCount)

        sheet.entry().findViewById<View>(R.id.googleButton).performClick()
        settle()
        assertEquals(social.SocialLoginProvider.GOOGLE, loginActivityRepository.lastSocialLogin)
    }

    @Test
    fun closeDismissesTheSheet() {
        val sheet = openSheet()
        assertEquals(View.GONE, sheet.entry().findViewById<View>(R.id.googleButton).visibility)

        sheet.requireView().findViewById<View>(R.id.ivClose).performClick()
        settle()
        assertTrue(!sheet.isAdded)
    }
}
