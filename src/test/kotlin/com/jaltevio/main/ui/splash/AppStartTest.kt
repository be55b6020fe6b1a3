/*
 * Drives the app's cold start under Robolectric the way the launcher would. It runs the App
 * Startup initializers through their content provider, resolves the manifest's launcher activity,
 * builds it, and then follows the started intents from the splash to MainActivity. A ContentServer
 * on the app's base URL answers the network requests: each test creates it (or not) before
 * launching, and the After hook closes whichever one exists. Every interaction ends with settle,
 * which pumps the main looper between short sleeps so work on other threads can post its results
 * before the assertions run.
 */
package com.jaltevio.main.ui.splash

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.startup.InitializationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.podcast.PodcastServiceHost
import com.solrodor.getreading.R
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The app started as the launcher starts it: the manifest's launcher activity with the real
 * Application and graph, App Startup's initializers, and the content server's stand-in on the
 * base URL.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val baseUrl = app.getString(R.string.base_url)
    /**
     * Stays null until a test starts it. The retry test launches with it still null, so start-up
     * fails, and assigns it only before tapping retry.
     */
    private var server: ContentServer? = null

    @Before
    fun startProcess() {
        // Robolectric binds no manifest service by itself: the podcast service is made bindable.
        PodcastServiceHost.install(app)
    }

    @After
    fun stopServer() {
        // The null check covers a test that never started a server.
        server?.close()
    }

    /**
     * Building the provider under the "<package>.androidx-startup" authority makes App Startup run
     * its initializers. Tests call this before launch so initialized components exist when the
     * splash needs them.
     */
    private fun runInitializers() =
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")

    private fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Looks up the activity registered for MAIN/LAUNCHER in this package. The !! fails the
        // test if nothing resolves.
        val launcher = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        return start(intent.setClassName(app, launcher))
    }

    /**
     * Builds the activity class named by the intent's component, passing the intent so its extras
     * reach the activity, and runs it through setup before settling. Only explicit intents work: a
     * missing component fails on the !!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /**
     * Runs 40 rounds of idling the main looper with a 50 ms pause each, roughly 2 seconds, so
     * background work can finish and post back.
     */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Returns false both when the view is absent and when it or an ancestor is not visible.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    @Test
    fun firstStartGoesThroughTheWelcomeAndOnboardingToTheMainScreenWithItsTabs() {
        server = ContentServer(baseUrl)
        runInitializers()
        val splash = launch()
        assertTrue(splash is SplashActivity)
        assertTrue(splash.shown(R.id.onboardingWelcome))

        splash.tap(R.id.onboardingWelcomeContinue)
        splash.tap(R.id.btnSkip)

        // The splash starts MainActivity by intent, which Robolectric only records. The recorded
        // intent is read from the splash shadow and built explicitly.
        val main = start(shadowOf(splash).nextStartedActivity)
        assertTrue(main is MainActivity)
        assertTrue(splash.isFinishing)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnvMain)
        assertTrue(tabs.isShown)
        assertTrue(tabs.menu.size() > 1)
        // The home feed tab is the one selected at first.
        assertEquals(R.id.homeFeedFlow, tabs.selectedItemId)
    }

    @Test
    fun initializationShowsItsErrorWhileTheServerIsDownAndRetryLoads() {
        // No server is running yet, so the start-up requests fail and the error view with its
        // retry button appears.
        runInitializers()
        val splash = launch()
        assertTrue(splash.shown(R.id.generalErrorRetry))
        assertTrue(!splash.shown(R.id.onboardingWelcome))

        // The server starts only now, so the retry tap has to request again to reach the welcome.
        server = ContentServer(baseUrl)
        splash.tap(R.id.generalErrorRetry)

        assertTrue(!splash.shown(R.id.generalErrorRetry))
        assertTrue(splash.shown(R.id.onboardingWelcome))
    }

    @Test
    fun onboardingIsShownOnceThenTheLauncherOpensTheMainScreen() {
        server = ContentServer(baseUrl)
        runInitializers()
        val first = launch()
        first.tap(R.id.onboardingWelcomeContinue)
        first.tap(R.id.btnSkip)
        // Drains the MainActivity intent from the first launch, so later reads see only what the
        // second launch starts.
        shadowOf(first).nextStartedActivity

        val second = launch()

        assertTrue(!second.shown(R.id.onboardingWelcome))
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        // Exactly one activity is started: the splash goes straight to main without showing
        // onboarding.
        assertNull(shadowOf(second).nextStartedActivity)
    }
}
