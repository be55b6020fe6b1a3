/*
 * Runs the whole app under Robolectric and checks the article reader end to end. It is opened from
 * a teaser list, from links and for comments, on both full and locked articles. start resolves
 * each activity class from its intent, drives it through setup and settles. The tests then read
 * the shown page through the nav host's fragment managers. settle alternates looper time with real
 * sleeps, so background loading from the local content server can finish and post its results.
 * Text checks flatten every TextView under a view, so they match any shown string wherever it
 * sits.
 */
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
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.article.ui.detail.ArticleDetailFragment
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The article reader in the app started as the launcher or a link starts it, with the real graph
 * and the content server's stand-in, whose made-up articles are a100, a101 and a102 (besides the
 * topics' teasers). The screen is tall enough to lay out a whole article's rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ArticleReaderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opened before each test and closed after it, so every test gets its own content server.
     */
    private lateinit var server: ContentServer

    @Before
    fun startProcess() {
        // Binding to the podcast service returns false, so the app runs without it.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        // The device is online: its active network reaches the internet.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        server = ContentServer(app.getString(R.string.base_url))
        // Runs the androidx startup initializers, as at a real process start, before any activity
        // is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    /**
     * The activity class comes from the intent's component. The same helper therefore starts the
     * splash, the activity the splash launches next, and link targets.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /** Runs the main thread's work, its clock moving on, while the background work finishes. */
    private fun settle() = repeat(40) {
        // Forty rounds of 50 ms give two seconds of looper time and about two seconds of real
        // time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /** The main screen, reached through the first start's welcome and onboarding. */
    private fun mainScreen(): MainActivity {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // The launcher activity is found by resolving the intent rather than by name, so a change
        // of launcher class keeps this working.
        val splash = start(launch.setClassName(app, app.packageManager.resolveActivity(launch, 0)!!.activityInfo.name))
        // The welcome's continue, then the onboarding's skip. The activity the splash starts after
        // that is recorded by its shadow and started next.
        for (id in listOf(R.id.onboardingWelcomeContinue, R.id.btnSkip)) {
            splash.findViewById<View>(id).performClick()
            settle()
        }
        return start(shadowOf(splash).nextStartedActivity) as MainActivity
    }

    /** A link tapped in another app, which opens the app in a task of its own. */
    private fun openLink(link: String): MainActivity {
        // NEW_TASK with CLEAR_TASK, as a link from another app arrives; the activity that handles
        // the VIEW intent is found by resolving it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)) as MainActivity
    }

    private fun MainActivity.navController() = (supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment).navController

    /**
     * Null when the nav host shows no ArticleWrapperFragment, as after the retry dialog's dismiss.
     */
    private fun MainActivity.reader(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.fragments.firstOrNull { it is ArticleWrapperFragment }

    /**
     * Depth-first over the view tree; buttons count as TextViews, and other leaves add nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The article page the reader shows: the pager's current page, or its single article. */
    private fun MainActivity.shownPage(): ArticleDetailFragment {
        val reader = reader()!!
        val pager = reader.requireView().findViewById<ViewPager2>(R.id.vpArticleDetail)
        // FragmentStateAdapter tags a page fragment with f plus its item id, which this lookup
        // takes to be the position. A hidden pager means a single article with one child fragment.
        val page = if (pager.isShown) reader.childFragmentManager.findFragmentByTag("f${pager.currentItem}") else reader.childFragmentManager.fragments.single()
        return page as ArticleDetailFragment
    }

    private fun MainActivity.shownArticle(): List<String> = texts(shownPage().view)

    /** The page's rows, by the class of their holders. */
    private fun MainActivity.shownRows(): List<String> {
        val rows = shownPage().requireView().findViewById<RecyclerView>(R.id.rvArticleDetail)
        // Only rows the RecyclerView has laid out are its children, so rows off screen would not
        // be listed.
        return (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)).javaClass.simpleName }
    }

    @Test
    fun aTeaserListOpensTheReaderOnTheTappedArticleAndASwipeShowsTheNext() {
        // The reader is opened on the three ids at position 1, so one forward swipe should land on
        // item 2.
        val main = mainScreen()
        (main as NavigationHost).navigate(NavFlow.ArticleList(listOf("a100", "a101", "a102"), false, 1, "teaser"))
        settle()
        assertTrue("New cycle lanes open on the ring road" in main.shownArticle())

        val pager = main.findViewById<ViewPager2>(R.id.vpArticleDetail)
        // A fake drag of 80% of the width to the left moves the pager forward one page once the
        // drag ends.
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        settle()
        assertEquals(2, pager.currentItem)
        assertTrue(main.shownArticle().containsAll(listOf("Town museum shows a newly found Roman mosaic", "Builders uncovered the floor while digging foundations in March.")))
    }

    @Test
    fun anArticleLinkOpensItsArticle() {
        val main = openLink("reachapp://externalSingleArticle?articleId=a102&utmParams=&referrer=push")
        assertTrue("Town museum shows a newly found Roman mosaic" in main.shownArticle())
    }

    @Test
    fun aLinkToAMissingArticleShowsTheRetryDialogWhoseDismissClosesTheReader() {
        // An id the content server does not have makes loading fail, and the retry dialog shows.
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
        // Navigates with an article argument and the comments redirect flag; the reader then moves
        // on to the comments destination by itself.
        val article = ArticleUi.empty().copy(id = "a100", url = "http://localhost:8080/news/a100")
        // As a teaser's comment count asks for it: the reader on the article, redirected to comments.
        main.navController().navigate(R.id.articleWrapperFragment, bundleOf("articleUi" to article, "redirectToComments" to true))
        settle()

        assertEquals(R.id.vfCommentsFragment, main.navController().currentDestination!!.id)
        val comments = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.primaryNavigationFragment!!
        // The comments WebView loads the article's URL with a comments anchor appended.
        assertEquals("http://localhost:8080/news/a100#comments", (comments.requireView() as WebView).url)
    }

    @Test
    fun anOpenedArticleShowsItsRowsAndSavingItShowsSnackbars() {
        val main = openLink("reachapp://externalSingleArticle?articleId=a100&utmParams=&referrer=push")
        val rows = main.shownRows()
        // Each missing holder or text is named in the failure message, together with the list
        // checked.
        listOf("LeadMediaViewHolder", "ActionBarViewHolder", "ParagraphViewHolder", "CoverShareViewHolder", "EmbedViewHolder",
            "FactboxViewHolder", "TwitterViewHolder", "MoreTagsViewHolder", "CommentCountViewHolder")
            .forEach { assertTrue("$it in $rows", it in rows) }
        val shown = main.shownArticle()
        listOf("Harbour festival returns with a week of music", "Image: Harbour Trust", "Four stages on the quay", "The main stage on the quay",
            "Getting there", "Tickets for the harbour festival", "Music")
            .forEach { text -> assertTrue("$text in $shown", shown.any { it.startsWith(text) }) }
        // The Instagram post carries only its id: its embed is the content server's oEmbed answer.
        val instagram = main.shownPage().requireView().findViewById<WebView>(R.id.instagram_webview)
        assertTrue(shadowOf(instagram).lastLoadDataWithBaseURL.data.contains("The parade of boats at dawn"))

        // The action bar's save, and past a quarter of the article its primary tag's follow card.
        val page = main.shownPage()
        // Actions are dispatched straight to the page instead of tapping, and each snackbar's text
        // is found anywhere in the window's view tree.
        page.dispatch(ArticleDetailAction.SaveClick(saved = false))
        settle()
        assertTrue(app.getString(R.string.teaser_list_saved_articles) in texts(main.window.decorView))
        page.dispatch(ArticleDetailAction.SaveClick(saved = true))
        // Both actions are dispatched before a single settle, so the removal snackbar and the
        // placement row are checked after both have run.
        page.dispatch(ArticleDetailAction.PrimaryTagPlacementRead)
        settle()
        assertTrue(app.getString(R.string.teaser_list_removed_from_saved_articles) in texts(main.window.decorView))
        assertTrue("ArticlePrimaryTagPlacementHolder" in main.shownRows())
    }

    @Test
    fun aLockedArticleEndsInTheLockCardAndAMissingInstagramPostKeepsItsPlaceholder() {
        val main = openLink("reachapp://externalSingleArticle?articleId=a102&utmParams=&referrer=push")
        val rows = main.shownRows()
        assertEquals("LeadMediaViewHolder", rows.first())
        assertTrue("$rows", "LockedContentHolder" in rows && "ArticleWebViewHolder" in rows)

        // The repository comes from the Hilt graph through an entry point and is called directly,
        // outside any screen, for a post the server does not know.
        val articles = dagger.hilt.EntryPoints.get(app, di.AppComponent::class.java).articleRepository
        assertEquals("", kotlinx.coroutines.runBlocking { articles.fetchInstagramId(model.ContentKey("a100"), "NoSuchPost") })
    }
}
