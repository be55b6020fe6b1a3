/*
 * Launches the whole app under Robolectric from its launcher activity, taps through welcome and
 * onboarding, and runs the main activity's Home feed against a ContentServer serving a per-test
 * copy of the stubs/contentserver/content files. Setup stores the followed topics in shared
 * preferences before launch. Helpers let the main looper and background threads settle, force a
 * phone-sized layout to read the RecyclerView's rows as view type and visible texts, and tap rows
 * by type and text. Tests then assert destinations, headers, spinner scrolling, placements, error
 * retry and teaser actions.
 */
package com.jaltevio.topic.ui.homefeed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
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
import android.os.Looper
import java.io.File
import java.time.Duration

/**
 * The Home tab's feed opened from the app's start, through the real graph, for a reader who follows
 * News and Sport, against a copy of the content server stand-in's files.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    /**
     * Each test gets a fresh folder that is removed afterwards, so a test may delete or rewrite
     * served files without touching the stubs.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until openHome starts a server, so stopServer closes one only when the test started it.
     */
    private var server: ContentServer? = null
    private lateinit var content: File

    @Before
    fun followNewsAndSport() {
        // Makes binding to this service component fail under Robolectric instead of connecting to
        // it.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        content = folder.newFolder()
        File("stubs/contentserver/content").copyRecursively(content)
        // Index 0 with key news gives key, groupKey and url "news", name "News", isSelected true
        // and orderIndex 0; sport gets orderIndex 1.
        val topics = listOf("news", "sport").mapIndexed { index, key ->
            """{"key": "$key", "groupKey": "$key", "name": "${key.replaceFirstChar { it.uppercase() }}", "url": "$key", "isSelected": true, "orderIndex": $index}"""
        }
        // commit writes synchronously, so the topics are stored before a test launches the app.
        app.getSharedPreferences("topic_config_preferences", Context.MODE_PRIVATE).edit()
            .putString("topics", topics.joinToString(",", "[", "]")).commit()
    }

    @After
    fun stopServer() {
        server?.close()
    }

    /**
     * Thirty rounds, each running main-looper work due within 100 ms of Robolectric's clock and
     * then sleeping 30 ms of real time so background threads can post their results. In all that
     * is about 3 s of looper time and 0.9 s of real time.
     */
    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(30)
    }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /**
     * A missing view counts as not shown, and isShown also needs every ancestor to be visible.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /**
     * Builds whichever activity class the intent names, takes it through setup to resumed, then
     * settles.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /** From the launcher through the welcome and onboarding to the main screen, on its Home tab. */
    private fun openHome(): Activity {
        // Started before the app, so its base_url already answers from content.
        server = ContentServer(app.getString(R.string.base_url), content)
        // Runs the androidx-startup InitializationProvider under its manifest authority, so its
        // initializers have run before the launcher activity starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name))
        // Both taps land on the splash activity; the main screen is the activity that splash
        // starts afterwards.
        splash.tap(R.id.onboardingWelcomeContinue)
        splash.tap(R.id.btnSkip)
        return start(shadowOf(splash).nextStartedActivity)
    }

    private fun Activity.navHost() =
        (this as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment

    private fun Activity.destination() = navHost().navController.currentDestination?.id

    /**
     * The primary navigation fragment of the nav host's child manager is the destination on
     * screen, and the cast fails if it is not the Home feed.
     */
    private fun Activity.feed() = navHost().childFragmentManager.primaryNavigationFragment as HomeFeedFragment

    /** The feed's rows, laid out at phone size: each row's layout and texts, in list order. */
    private fun Activity.rows(): List<Pair<Int, List<String>>> {
        val list = findViewById<RecyclerView>(R.id.homeTeaserList)
        // Exactly 1080 wide and 20000 tall, so far more rows are laid out than a phone screen
        // holds. The result covers only the list's attached children, not every adapter item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType to texts(list.getChildAt(it)) }
    }

    /**
     * Walks depth-first and skips hidden views along with their subtrees. A TextView, Button
     * included, gives its text, so a header row yields one string.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.tapRow(layout: Int, text: String) {
        val list = findViewById<RecyclerView>(R.id.homeTeaserList)
        // Called only for its layout pass, so the rows are laid out and bound before the search.
        rows()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it).itemViewType == layout && text in texts(it) }
            .performClick()
        settle()
    }

    @Test
    fun theHomeTabShowsEachFollowedTopicsTeasersUnderItsHeaderWhichOpensTheTopic() {
        val main = openHome()

        assertEquals(R.id.homeFeedFlow, main.destination())
        assertTrue(main.shown(R.id.homeTeaserList))
        val list = main.findViewById<RecyclerView>(R.id.homeTeaserList)
        val teaser = (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it).itemViewType == R.layout.item_teaser_article }
        // The image height is 9/16 of the list width by integer division, so a 1080-wide list
        // gives 607.
        assertEquals(list.width * 9 / 16, teaser.findViewById<View>(R.id.teaserImage).height)
        val rows = main.rows()
        val headers = rows.filter { it.first == R.layout.item_teaser_topic_header }.map { it.second.single() }
        // Each followed topic gives two rows of the header layout, its name and "More" plus its
        // name, in orderIndex order.
        assertEquals(listOf("News", "More News", "Sport", "More Sport"), headers)
        // The first row whose only visible text is "Sport" is the Sport header, so the rows before
        // it are the News section.
        val sportAt = rows.indexOfFirst { it.second == listOf("Sport") }
        val newsTeasers = rows.take(sportAt).filter { it.first == R.layout.item_teaser_article }.map { it.second }
        assertTrue(newsTeasers.any { "Council approves new riverside park" in it })

        main.tapRow(R.layout.item_teaser_topic_header, "Sport")

        assertEquals(R.id.singleTopicFragment, main.destination())
    }

    @Test
    fun aTopicWhoseArticlesCannotBeFetchedLeavesTheOtherTopicsOnTheFeed() {
        // Only this test's copy loses the file; the stubs folder stays as it was.
        File(content, "topics/sport_sport").delete()
        val main = openHome()

        assertTrue(main.shown(R.id.homeTeaserList))
        assertTrue(main.rows().any { "Council approves new riverside park" in it.second })
    }

    @Test
    fun theTopicSpinnerScrollsToTheChosenSectionsHeaderAndFollowsTheScroll() {
        val main = openHome()
        val sportAt = main.rows().indexOfFirst { it.second == listOf("Sport") }
        val spinner = main.findViewById<Spinner>(R.id.topicsSpinner)
        val list = main.findViewById<RecyclerView>(R.id.homeTeaserList)
        val firstShown = { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() }

        // Selecting position 1 must scroll Sport's header to the first visible row.
        spinner.setSelection(1)
        settle()
        assertEquals(sportAt, firstShown())

        // Scrolling far past the top stops at row 0, and the spinner follows the scroll back to
        // position 0.
        list.scrollBy(0, -100_000)
        settle()
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals(0, firstShown())
    }

    @Test
    fun theWhatsAppCardsPrivacyLinkOpensThePrivacyPageAndItsButtonUsesTheCard() {
        // With the registration, notification and subscription placements marked consumed, the
        // test expects exactly one WhatsApp card on the feed.
        val placements = app.getSharedPreferences("in_feed_placement_preferences", Context.MODE_PRIVATE)
        placements.edit().putBoolean("registration_in_feed_placement_consumed", true)
            .putBoolean("notification_in_feed_placement_consumed", true)
            .putBoolean("subscription_in_feed_placement_consumed", true).commit()
        val main = openHome()
        // A refresh places the card after start-up's own selection of the placements has run.
        main.feed().sendEvent(HomeFeedEvent.Refresh)
        settle()
        val list = main.findViewById<RecyclerView>(R.id.homeTeaserList)
        main.rows()
        val card = (0 until list.childCount).map { list.getChildAt(it) }.single { "Follow us on WhatsApp" in texts(it) }
        val description = card.findViewById<TextView>(R.id.lblDescription)
        // The description is a Spanned, and calling its first ClickableSpan's onClick directly
        // acts as a tap on the link.
        val text = description.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(description)
        settle()

        assertEquals(TermsPolicyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        card.findViewById<View>(R.id.btnAction).performClick()
        settle()
        assertTrue(placements.getBoolean("whatsapp_in_feed_placement_consumed", false))
    }

    @Test
    fun aFailedRefreshShowsTheErrorViewWhoseRetryReloadsTheFeed() {
        val main = openHome()
        // Deleted after the feed has loaded, so only the refresh fails; its bytes are kept to be
        // written back before the retry.
        val config = File(content, "config/app")
        val saved = config.readBytes()
        config.delete()

        main.feed().sendEvent(HomeFeedEvent.Refresh)
        settle()

        assertTrue(main.shown(R.id.generalErrorRetry))
        assertFalse(main.shown(R.id.homeTeaserList))

        config.writeBytes(saved)
        main.tap(R.id.generalErrorRetry)

        assertTrue(main.shown(R.id.homeTeaserList))
        assertFalse(main.shown(R.id.nsvHomeFeedErrorView))
        val rows = main.rows()
        assertTrue(rows.any { it.second == listOf("Sport") })
        // The retried load brings back both the Sport section and an in-feed placement row.
        assertTrue(rows.any { it.first == R.layout.view_in_feed_placement })
    }

    @Test
    fun aTeaserOpensTheReaderAndBackOnTheFeedSavingWhileSignedOutOpensSignIn() {
        val main = openHome()

        main.tapRow(R.layout.item_teaser_article, "Council approves new riverside park")
        assertEquals(R.id.articleWrapperFragment, main.destination())

        // Popping the back stack returns to the feed, and rows then lays the list out again before
        // the save button is looked up.
        main.navHost().navController.popBackStack()
        settle()
        val list = main.findViewById<RecyclerView>(R.id.homeTeaserList)
        // No sign-in happens in this test, so saving the first article teaser leads to
        // authContainerFragment.
        main.rows()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it).itemViewType == R.layout.item_teaser_article }
            .findViewById<View>(R.id.teaserSave).performClick()
        settle()

        assertEquals(R.id.authContainerFragment, main.destination())
    }
}
