/*
 * Drives the whole app under Robolectric to test the podcast player as a user would. Before each
 * test, the service host is installed and the androidx startup provider is set up, so initialisers
 * run as they do at launch; the content server at the app's base URL is closed after each test.
 * Each test passes the launcher, welcome and onboarding screens, hands the main screen an episode,
 * then taps and reads views. Between steps, settle() lets background work post back to the main
 * looper before each check.
 */
package com.jaltevio.podcast

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import app.storage.PodcastEpisodeStore
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.getreading.R
import contentserver.ContentServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The full-screen podcast player, opened on the main screen by a media intent after the app's
 * start, attached to the real podcast service's session through the main screen's media browser.
 */
@RunWith(RobolectricTestRunner::class)
class PodcastPlayerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val baseUrl = app.getString(R.string.base_url)
    private val server = ContentServer(baseUrl)

    @Before
    fun startApp() {
        PodcastServiceHost.install(app)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    /**
     * Runs forty rounds of idling the main looper and sleeping 50 ms, about two seconds in all, so
     * other threads can finish and their posted work runs.
     */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    /**
     * The intent must name a component; its class is built, taken through create, start and
     * resume, and then settled.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { settle() }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The main screen after the first start's welcome and onboarding. */
    private fun mainScreen(): ActivityController<Activity> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher intent is resolved and made explicit, since start needs a component.
        val splash = start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)).get()
        splash.tap(R.id.onboardingWelcomeContinue)
        // After the welcome and skip taps, the splash has started the main activity, which is read
        // from its started intents.
        splash.tap(R.id.btnSkip)
        return start(shadowOf(splash).nextStartedActivity)
    }

    private fun openPlayer(episodePath: String, online: Boolean = true): Activity {
        if (online) {
            // Robolectric's device has a network without internet access until told otherwise.
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            val internet = ShadowNetworkCapabilities.newInstance()
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // Only the active network gains the internet capability; offline runs keep the
            // default.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        }
        val main = mainScreen()
        // The media id is the episode path, and its URI is that path under the base URL, served by
        // the content server.
        val episode = MediaDescriptionCompat.Builder()
            .setMediaId(episodePath)
            .setTitle("The morning briefing")
            .setSubtitle("Mirror podcasts")
            .setDescription("The day's news in ten minutes. Visit mirror.example")
            .setMediaUri(Uri.parse(baseUrl + episodePath))
            .build()
        // The episode is delivered as a new intent to the already resumed main activity, which
        // then shows the player.
        main.newIntent(Intent(app, MainActivity::class.java).putExtra("mediaDescription", episode))
        settle()
        return main.get()
    }

    @Test
    fun aMediaIntentOpensThePlayerOnItsEpisodeWithItsPlayControl() {
        val main = openPlayer("podcasts/episode-1.wav")
        assertEquals("The morning briefing", main.text(R.id.podcastTitle))
        assertEquals("Mirror podcasts", main.text(R.id.podcastPlayValue))
        assertEquals(app.getString(R.string.label_play_episode), main.text(R.id.playPodcastText))

        assertTrue(main.findViewById<View>(R.id.playPodcastWrapper).isEnabled)
    }

    @Test
    fun thePlayControlPlaysTheEpisodeThenPausesIt() {
        val main = openPlayer("podcasts/episode-1.wav")
        // Without this routing, the tap would not reach the service's session and the label would
        // not change.
        PodcastServiceHost.routeCommands(main)
        val pause = app.getString(R.string.label_pause_episode)

        main.tap(R.id.playPodcastWrapper)
        // The service's player runs on the device's clock, which only the test moves on.
        var steps = 0
        // Runs at most 100 rounds, each moving the device clock 10 ms and waiting 20 ms. That
        // allows up to one second of device time and two seconds of wall time before the assertion
        // below decides.
        while (main.text(R.id.playPodcastText) != pause && steps++ < 100) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals(pause, main.text(R.id.playPodcastText))
        // Playback stored the episode as the last one; the store is initialised before it is read.
        assertEquals("podcasts/episode-1.wav", PodcastEpisodeStore(app).apply { initialize() }.lastEpisode?.mediaId)

        main.tap(R.id.playPodcastWrapper)
        assertEquals(app.getString(R.string.label_play_episode), main.text(R.id.playPodcastText))
        assertFalse(PodcastServiceHost.player.playWhenReady)
    }

    @Test
    fun offlineThePlayControlOnlySaysSoAndPlaysNothing() {
        val main = openPlayer("podcasts/episode-1.wav", online = false)

        main.tap(R.id.playPodcastWrapper)

        // Without internet, the tap only shows the no-connection snackbar, and nothing is stored
        // as the last episode.
        assertEquals(app.getString(R.string.error_podcast_no_connection_description_text), main.text(com.google.android.material.R.id.snackbar_text))
        assertEquals(app.getString(R.string.label_play_episode), main.text(R.id.playPodcastText))
        assertNull(PodcastEpisodeStore(app).apply { initialize() }.lastEpisode)
    }
}
