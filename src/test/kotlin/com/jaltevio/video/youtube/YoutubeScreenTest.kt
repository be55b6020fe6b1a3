/*
 * Opens the YouTube screen from article a102's deep link with connectivity set to online, then
 * plays the player page's part by calling its JavaScript bridge. openVideo starts MainActivity,
 * dispatches a video click on the article detail page and returns the nav host's primary fragment.
 * playerReady fires the app's network callbacks, finds the WebView under youtubeWebView and sends
 * the bridge's ready signals. The tests check when the loading view or the web view is visible,
 * that the video id reaches the web view, that leaving destroys the WebView, and that without the
 * network callbacks no page loads.
 */
package com.jaltevio.video.youtube

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.startup.InitializationProvider
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.main.ui.main.MainActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.solrodor.getreading.R
import contentserver.ContentServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The YouTube screen, opened from an article's video in the app started by an article link, with
 * the real graph; the YouTube player's page never loads here, so the test speaks for it through
 * the player's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner::class)
class YoutubeScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same manager the app obtains, shadowed both to report internet and to reach the
     * callbacks the app registers.
     */
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    private lateinit var server: ContentServer

    @Before
    fun startProcess() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        // The device is online, as the reader asks before it opens a video.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        // Attaches the internet capability to the active network, so a capability query on it
        // reports online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        server = ContentServer(app.getString(R.string.base_url))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    /**
     * Forty rounds of idling the main looper 50 ms and sleeping 50 ms, giving both posted work and
     * background threads about 2 s.
     */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /** The reader on an article from its link, whose video row the reader taps. */
    private fun openVideo(videoId: String): YoutubeFragment {
        // Deep link to article a102; resolving it below makes the intent explicit so its class can
        // be loaded.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://externalSingleArticle?articleId=a102&utmParams=&referrer=push"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as MainActivity
        settle()
        val host = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
        // The unfiltered single calls fail if the nav host or the reader holds more than one
        // fragment at this point.
        val reader = host.childFragmentManager.fragments.single()
        val page = reader.childFragmentManager.fragments.single() as ArticleDetailFragment
        // The click carries the requested videoId with provider youtube.
        page.dispatch(ArticleDetailAction.ActionClickAction(VideoContent(videoId, "youtube", 212)))
        settle()
        // After the click, navigation has made the YouTube screen the primary fragment; the cast
        // fails if another destination is shown.
        return host.childFragmentManager.primaryNavigationFragment as YoutubeFragment
    }

    /**
     * Returns the first WebView at or under this view, depth-first, or null; youtubeWebView may be
     * a wrapper around it.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    /** The network comes: the player loads its page, whose script reports the player ready. */
    private fun YoutubeFragment.playerReady(): Pair<WebView, YouTubePlayerBridge> {
        // Calls onAvailable on every callback the app registered, with the active network; the !!
        // requires an active network to exist.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        settle()
        val web = requireView().findViewById<View>(R.id.youtubeWebView).webView()!!
        // The object the player registered on the WebView under this name; calling it does what
        // the page's script would.
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The iframe API ready signal is sent before the player ready signal.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        settle()
        return web to bridge
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    private fun YoutubeFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun anArticlesVideoOpensLoadingThenPlaysItsVideoOnceThePlayerIsReady() {
        val screen = openVideo("vid42")
        assertTrue(screen.shown(R.id.videoLoadingView))
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.youtubeWebView).visibility)

        val (web, _) = screen.playerReady()
        assertTrue(screen.shown(R.id.youtubeWebView))
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.videoLoadingView).visibility)
        // Either an evaluated script or the loaded URL may carry the id, so either passes; orEmpty
        // turns a missing value into a non-match instead of an error.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.orEmpty().contains("vid42") || shadowOf(web).lastLoadedUrl.orEmpty().contains("vid42"))
    }

    @Test
    fun leavingTheVideoReleasesItsPlayer() {
        val screen = openVideo("vid42")
        val (web, _) = screen.playerReady()

        // Going back through the dispatcher leaves the YouTube screen.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(shadowOf(web).wasDestroyCalled())
    }

    @Test
    fun offlineThePlayerNeverLoadsAndTheLoadingPlaceholderStays() {
        val screen = openVideo("vid42")
        // An extra settle gives any late load time to appear before the check.
        settle()
        assertTrue(screen.shown(R.id.videoLoadingView))
        // The result is null both when no WebView exists and when loadDataWithBaseURL never ran;
        // either one means no page was loaded.
        assertEquals(null, screen.requireView().findViewById<View>(R.id.youtubeWebView).webView()?.let { shadowOf(it).lastLoadDataWithBaseURL })
    }
}
