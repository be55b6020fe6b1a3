/*
 * Drives the real app under Robolectric, going from the launcher activity through onboarding into
 * a topic screen, then asserts on the navigation back stack and on the topic list's laid-out rows.
 * Every step is followed by `settle()`, which advances the main looper in slices and sleeps in
 * between, so that responses from the content server on other threads can post back to the UI. The
 * server is started when the test object is built and closed after each test. The offline test
 * closes it and builds a new one to simulate losing and regaining the backend.
 */
package com.jaltevio.topic.ui.single

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.sharedui.view.GeneralErrorView
import com.solrodor.getreading.R
import contentserver.ContentServer
import navigation.NavFlow
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A topic opened from the app's start through the real graph: the launcher, the first start's
 * welcome and onboarding, then a topic's launcher shortcut, with the content server's stand-in on
 * the base URL, on a tall phone so that whole lists show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class SingleTopicTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Nullable and mutable, so the offline test can close this server and put a fresh one on the
     * same base URL.
     */
    private var server: ContentServer? = ContentServer(app.getString(R.string.base_url))

    @Before
    fun startProcess() {
        // Robolectric refuses binds to this service, so any bind to it during app start fails
        // instead of connecting.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
    }

    @After
    fun stopServer() {
        server?.close()
    }

    /**
     * Thirty rounds of 100 ms looper time advance about 3 s of scheduled work. The 30 ms real
     * sleep in each round gives background threads about 0.9 s in total to deliver.
     */
    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    private fun startAndOnboard() {
        // Creates the androidx-startup provider under its authority, so its initializers run
        // before the splash activity starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // A launcher intent, as the home screen sends it. The splash activity's `setup()` carries
        // it through create, start and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        settle()
        // The welcome step must be continued before the onboarding's skip button can be found on
        // the splash activity.
        splash.findViewById<View>(R.id.onboardingWelcomeContinue).performClick()
        settle()
        splash.findViewById<View>(R.id.btnSkip).performClick()
        settle()
    }

    /** The main screen as a followed topic's launcher shortcut opens it. */
    private fun openShortcut(topicKey: String, title: String): MainActivity {
        // A shortcut is a plain ACTION_MAIN to the main activity. It carries the topic key and
        // title as the extras `topicKey` and `activityTitle`.
        val shortcut = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_MAIN)
            .putExtra("topicKey", topicKey).putExtra("activityTitle", title)
        return Robolectric.buildActivity(MainActivity::class.java, shortcut).setup().get().also { settle() }
    }

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.rvTopicFragment)

    /**
     * Only attached child views are returned. The `h4000dp` qualifier keeps every row of these
     * short lists laid out.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * Rows without a teaser heading, such as other row types, are skipped.
     */
    private fun RecyclerView.headings() = rows().mapNotNull { it.findViewById<TextView>(R.id.teaserHeading)?.text?.toString() }

    /**
     * Throws if no laid-out row has this heading, which fails the test with that exception.
     */
    private fun RecyclerView.row(heading: String) = rows().first { it.findViewById<TextView>(R.id.teaserHeading)?.text == heading }

    /**
     * The nav host's current back stack entry. Its destination id and arguments show which screen
     * and which topic are on top.
     */
    private fun MainActivity.destination() =
        (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController.currentBackStackEntry!!

    @Test
    fun aTopicShortcutOpensTheTopicWithItsTeasersAndTheirCommentCounts() {
        startAndOnboard()
        val main = openShortcut("news_news", "News")

        // The shortcut lands on the single-topic destination, not on the main screen's default
        // start destination.
        assertEquals(R.id.singleTopicFragment, main.destination().destination.id)
        assertEquals("News", main.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(main.getString(R.string.single_topic_menu_follow), main.findViewById<TextView>(R.id.btnFollow).text.toString())
        val list = main.list
        assertEquals(
            listOf("Council approves new riverside park", "Train services return after signal repairs"),
            list.headings().take(2),
        )
        assertEquals("12", list.row("Council approves new riverside park").findViewById<TextView>(R.id.teaserComments).text.toString())
        // The image is sized 16:9 to the list width, using integer division. For example, a width
        // of 1000 gives a height of 562.
        assertEquals(list.width * 9 / 16, list.row("Council approves new riverside park").findViewById<View>(R.id.teaserImage).height)
    }

    @Test
    fun aTeasersTagOpensItsTopicAndBackReturnsToTheFirst() {
        startAndOnboard()
        val main = openShortcut("news_news", "News")

        // Tapping the second teaser's tag navigates to that teaser's topic, here `sport_sport`.
        main.list.row("Train services return after signal repairs").findViewById<View>(R.id.teaserTag).performClick()
        settle()

        assertEquals("sport_sport", main.destination().arguments!!.getString("topicKey"))
        assertEquals("Sport", main.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("United sign a new goalkeeper", main.list.headings().first())

        // The toolbar's back arrow pops to the previous topic entry, whose argument is again
        // `news_news`.
        main.findViewById<View>(R.id.ivBack).performClick()
        settle()
        assertEquals("news_news", main.destination().arguments!!.getString("topicKey"))
    }

    @Test
    fun aTeaserOpensTheArticlePagerAtItsIndexAndSavingSignedOutAsksForSignIn() {
        startAndOnboard()
        val main = openShortcut("sport_sport", "Sport")
        val row = main.list.row("City marathon draws record entries")

        // Saving while signed out sends the user to the auth screen instead of saving.
        row.findViewById<View>(R.id.teaserSave).performClick()
        settle()
        assertEquals(R.id.authContainerFragment, main.destination().destination.id)

        (main.supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController.popBackStack()
        // After popping back, the list may rebind. The row is therefore found again by its heading
        // rather than reused.
        settle()
        main.list.row("City marathon draws record entries").performClick()
        settle()
        assertEquals(R.id.articleWrapperFragment, main.destination().destination.id)
    }

    @Test
    fun aTopicOpenedOfflineShowsTheOfflineErrorWhoseRetryLoadsItOnceOnline() {
        startAndOnboard()
        // Built with no extras, so this main screen is not opened on a topic.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        // Kept so that the network can be restored after the offline part.
        val network = connectivityManager.activeNetworkInfo
        // Offline means both no active network info and no server behind the base URL.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        server?.close()
        // As a teaser's tag or a shortcut arriving at the running main screen asks for it.
        main.navigate(NavFlow.Topic("whats-on_whats-on", "What's On"))
        // The topic screen loads while offline and shows the general error view.
        settle()

        val error = main.findViewById<GeneralErrorView>(R.id.errorView)
        assertTrue(error.isErrorShown())
        assertEquals(main.getString(R.string.offline_text), main.findViewById<TextView>(R.id.generalErrorMessage).text.toString())

        // The network info and the server must both be back before retry, or the retry would fail
        // again.
        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        server = ContentServer(app.getString(R.string.base_url))
        main.findViewById<View>(R.id.generalErrorRetry).performClick()
        settle()

        // After a successful retry, the error is hidden and the list shows the topic's two
        // teasers.
        assertTrue(!error.isErrorShown())
        assertEquals(listOf("Summer festival line-up announced", "New exhibition opens at the gallery"), main.list.headings())
    }
}
