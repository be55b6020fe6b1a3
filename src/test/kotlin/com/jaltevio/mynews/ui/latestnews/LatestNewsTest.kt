/*
 * Opens the My News tab from a launcher start under Robolectric and checks what the latest news
 * list shows, served by a ContentServer from files. Each test picks a content root: either the
 * checked-in stubs/contentserver/content directory, or a copy made by content() in a temporary
 * folder with chosen files rewritten. A test can also edit or delete files in that copy while the
 * app runs. Before each test the network is reported online and the podcast service is made
 * unbindable. openMyNews starts the server, runs the initializers and passes the welcome and
 * onboarding. rows lays the RecyclerView out at a fixed size and reads each row's view type and
 * visible texts.
 */
package com.jaltevio.mynews.ui.latestnews

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.solrodor.getreading.R
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.jaltevio.sharedui.view.GeneralErrorView
import java.io.File

/**
 * The My News tab opened from the app's start, through the real graph, against the content
 * server's stand-in (or a copy of its content with some answers changed).
 */
@RunWith(RobolectricTestRunner::class)
class LatestNewsTest {
    /**
     * Gives each test its own folders, which the rule deletes after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    private val baseUrl = app.getString(R.string.base_url)
    /**
     * Stays null until openMyNews starts it, so stopServer skips a test that never opened the tab.
     */
    private var server: ContentServer? = null

    @Before
    fun startProcess() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        // The device is online: its active network reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities with internet access, attached to the current active network so
        // connectivity checks report the device online.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun stopServer() {
        server?.close()
    }

    /** The content server's files, with the given ones answered differently. */
    private fun content(vararg answers: Pair<String, String>): File {
        // A new empty folder for each call, filled with a full copy of the served content.
        val root = folder.newFolder()
        File("stubs/contentserver/content").copyRecursively(root)
        // Paths are relative to the root, for example "config/topics", and writeText replaces the
        // whole file.
        answers.forEach { (path, body) -> File(root, path).writeText(body) }
        return root
    }

    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /** From the launcher through the welcome and onboarding to the main screen's My News tab. */
    private fun openMyNews(root: File = File("stubs/contentserver/content")): Activity {
        // The server serves from root, so edits a test makes to those files change later answers.
        server = ContentServer(baseUrl, root)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name))
        splash.tap(R.id.onboardingWelcomeContinue)
        splash.tap(R.id.btnSkip)
        return start(shadowOf(splash).nextStartedActivity).apply { tap(R.id.myNewsFlow) }
    }

    /** Each row's texts and layout, in list order, leaving out the notifications header. */
    private fun Activity.rows(): List<Pair<Int, List<String>>> {
        // The list is laid out 1080 wide and 20000 tall so that every row is bound as a child at
        // once, not only those that fit a screen.
        val list = findViewById<RecyclerView>(R.id.teaserList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // The adapter's view types are layout ids, which is why they are compared with R.layout
        // values.
        return (0 until list.childCount).map { list.adapter!!.getItemViewType(it) to texts(list.getChildAt(it)) }
            .filter { it.first != R.layout.item_teaser_notifications_header }
    }

    /**
     * Collects visible TextView texts depth-first. A hidden view contributes nothing, and neither
     * does anything beneath it.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun myNewsShowsTheLatestTeasersUnderTheirTitleWithCommentCountsOnTheirRows() {
        val main = openMyNews()

        assertTrue(main.shown(R.id.teaserList))
        assertFalse(main.shown(R.id.gevMyNews))
        val rows = main.rows()
        val article = R.layout.item_teaser_article
        // Row 0 is the header that carries the list's title.
        assertEquals(R.layout.item_teaser_header, rows[0].first)
        assertEquals("Latest news", rows[0].second.single())
        val texts = rows.filter { it.first == article }.map { it.second }
        assertEquals(
            listOf("Council approves new riverside park", "United sign a new goalkeeper", "Summer festival line-up announced"),
            texts.take(3).map { it.first() },
        )
        // Counts come from the comments service keyed by article, on the rows of those articles.
        assertTrue("12" in texts[0])
        // The second article shows neither the first article's count nor another one.
        assertFalse("12" in texts[1] || "4" in texts[1])
        // The ad slot after the fourth teaser: the ad server fills none, so the in-house ad does.
        val advert = R.layout.item_teaser_advert
        // The advert row sits at index 5, after the header and four articles.
        assertEquals(listOf(R.layout.item_teaser_header, article, article, article, article, advert, article, article), rows.map { it.first })
        assertEquals(listOf(app.getString(R.string.in_house_ad_text)), rows[5].second)
    }

    @Test
    fun aFailedLoadShowsTheErrorViewWhoseRetryLoadsTheLatestNewsEvenWithoutATopicRefresh() {
        // Deleting the copy's latest news file makes the first load fail.
        val root = content()
        val latest = File(root, "news/latest")
        val answer = latest.readText()
        latest.delete()
        val main = openMyNews(root)

        val error = main.findViewById<GeneralErrorView>(R.id.gevMyNews)
        assertTrue(error.isShown && error.isErrorShown())
        assertFalse(main.shown(R.id.teaserList))

        // Restoring the file makes the server answer it again on the next request.
        latest.writeText(answer)
        // The retry refreshes the topics first; a failed refresh still loads the latest news.
        File(root, "config/topics").delete()
        error.findViewById<View>(R.id.generalErrorRetry).performClick()
        settle()
        assertFalse(main.shown(R.id.gevMyNews))
        // Row 1 is the first article under the header.
        assertEquals("Council approves new riverside park", main.rows()[1].second.first())
    }

    @Test
    fun withNoTopicsAnEmptyListShowsTheNoContentPanel() {
        // Empty topics and an empty article list lead to the no-content panel, not to the list or
        // the error view.
        val main = openMyNews(content("config/topics" to """{"topics": []}""", "news/latest" to """{"articles": []}"""))

        assertTrue(main.shown(R.id.latestNewsNoContent))
        assertFalse(main.shown(R.id.teaserList))
        assertFalse(main.shown(R.id.gevMyNews))
    }
}
