package com.jaltevio.article.ui.wrapper

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import java.util.concurrent.TimeUnit
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.getreading.R
import contentserver.ContentServer
import navigation.NavFlow
import navigation.NavigationHost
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The article reader in the app started as the launcher or a link starts it, with the real graph
 * and the content server's stand-in, whose made-up articles are a100, a101 and a102.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleReaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun startProcess() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        // The device is online: its active network reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        server = ContentServer(app.getString(R.string.base_url))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /** Runs the main thread's work, its clock moving on, while the background work finishes. */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /** The main screen, reached through the first start's welcome and onboarding. */
    private fun mainScreen(): MainActivity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = start(launch.setClassName(app, app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name))
        for (id in listOf(R.id.onboardingWelcomeContinue, R.id.btnSkip)) {
            splash.findViewById<View>(id).performClick()
            settle()
        }
        return start(shadowOf(splash).nextStartedActivity) as MainActivity
    }

    /** A link tapped in another app, which opens the app in a task of its own. */
    private fun openLink(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)) as MainActivity
    }

    private fun MainActivity.navController() = (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController

    private fun MainActivity.reader(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.fragments.firstOrNull { it is ArticleWrapperFragment }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the article page the reader shows: the pager's current page, or its single article. */
    private fun MainActivity.shownArticle(): List<String> {
        val reader = reader()!!
        val pager = reader.requireView().findViewById<ViewPager2>(R.id.vpArticleDetail)
        val page = if (pager.isShown) reader.childFragmentManager.findFragmentByTag("f${pager.currentItem}") else reader.childFragmentManager.fragments.single()
        return texts(page!!.view)
    }

    @Test
    fun aTeaserListOpensTheReaderOnTheTappedArticleAndASwipeShowsTheNext() {
        val main = mainScreen()
        (main as NavigationHost).navigate(NavFlow.ArticleList(listOf("a100", "a101", "a102"), false, 1, "teaser"))
        settle()
        assertEquals("New cycle lanes open on the ring road", main.shownArticle().first())

        val pager = main.findViewById<ViewPager2>(R.id.vpArticleDetail)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        settle()
        assertEquals(2, pager.currentItem)
        assertEquals(
            listOf("Town museum shows a newly found Roman mosaic", "Builders uncovered the floor while digging foundations in March."),
            main.shownArticle(),
        )
    }

    @Test
    fun anArticleLinkOpensItsArticle() {
        val main = openLink("reachapp://externalSingleArticle?articleId=a102&utmParams=&referrer=push")
        assertEquals("Town museum shows a newly found Roman mosaic", main.shownArticle().first())
    }

    @Test
    fun aLinkToAMissingArticleShowsTheRetryDialogWhoseDismissClosesTheReader() {
        val main = openLink("reachapp://externalSingleArticle?articleId=a999&utmParams=&referrer=push")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.dialog_error_no_article_with_retry)))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(dialog.isShowing)
        // The link's reader goes, leaving the main screen's start destination.
        assertNull(main.reader())
        assertEquals(R.id.homeFeedFlow, main.navController().currentDestination!!.id)
    }

    @Test
    fun aReaderOpenedForCommentsGoesOnToTheArticlesComments() {
        val main = mainScreen()
        val article = ArticleUi.empty().copy(id = "a100", url = "http://localhost:8080/news/a100")
        // As a teaser's comment count asks for it: the reader on the article, redirected to comments.
        main.navController().navigate(R.id.articleWrapperFragment, bundleOf("articleUi" to article, "redirectToComments" to true))
        settle()

        assertEquals(R.id.vfCommentsFragment, main.navController().currentDestination!!.id)
        val comments = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!
        assertEquals("http://localhost:8080/news/a100#comments", (comments.requireView() as WebView).url)
    }
}
