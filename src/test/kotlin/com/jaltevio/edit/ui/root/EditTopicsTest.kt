/*
 * Starts the app under Robolectric from its launcher activity, taps through to the main activity,
 * opens edit topics from the home feed and checks the starting tab, adding, removing and dragging
 * topics, and the feed's section order afterwards. Every view is driven by real clicks and touch
 * events. After each step, settle advances the main looper so navigation, network replies and
 * animations finish before the next assertion.
 */
package com.jaltevio.edit.ui.root

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import com.google.android.material.button.MaterialButton
import com.solrodor.getreading.R
import contentserver.ContentServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Edit topics opened from the app's start through the real graph: the launcher, the first start's
 * welcome and onboarding, then the home feed's Manage topics, with the content server's stand-in on
 * the base URL (its topics: News, Sport, What's On).
 */
@RunWith(RobolectricTestRunner::class)
class EditTopicsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created in openHome, so it is still null if a test fails before that point, and stopServer
     * then closes nothing.
     */
    private var server: ContentServer? = null

    @Before
    fun startProcess() {
        // Under Robolectric, binding to PodcastsService is reported as failed, so that service
        // never runs during these tests.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
    }

    @After
    fun stopServer() {
        server?.close()
    }

    /**
     * Thirty rounds of 100 ms looper time plus 30 ms of real sleep give about 3 s of virtual time
     * for delayed work and about 0.9 s of wall time for background threads to post results.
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
     * Builds and fully sets up whatever activity the intent's component names, then settles. The
     * intent must carry an explicit component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /** From the launcher through the welcome and onboarding to the main screen, on its Home tab. */
    private fun openHome(): Activity {
        server = ContentServer(app.getString(R.string.base_url))
        // Runs the androidx startup initializers before the first activity is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Resolves the app's launcher activity from the manifest and starts it by that class name.
        val splash = start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name))
        splash.tap(R.id.onboardingWelcomeContinue)
        splash.tap(R.id.btnSkip)
        // The main activity is the one the splash started after onboarding, built here from that
        // intent.
        return start(shadowOf(splash).nextStartedActivity)
    }

    private fun Activity.destination() =
        ((this as AppCompatActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment)
            .navController.currentDestination?.id

    /** The rows of a page's topic list, top to bottom. */
    private fun Activity.rows(list: Int): List<View> {
        val rows = findViewById<RecyclerView>(list)
        // childCount covers only attached rows. Sorting by top gives screen order even when child
        // order differs, such as after a drag.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.sortedBy { it.top }
    }

    private fun Activity.names(list: Int) = rows(list).map { it.findViewById<TextView>(R.id.tvEditTopicName).text.toString() }

    private fun Activity.tapIn(list: Int, name: String, target: Int) {
        rows(list).first { it.findViewById<TextView>(R.id.tvEditTopicName).text == name }.findViewById<View>(target).performClick()
        settle()
    }

    /**
     * A non-null icon marks the selected tab button, and the tests expect null on the other one.
     */
    private fun Activity.checked(button: Int) = findViewById<MaterialButton>(button).icon

    /** Picks a manage-topics row up with a long press and drags it onto the row above. */
    private fun Activity.dragUp(name: String) {
        val list = findViewById<RecyclerView>(R.id.rvManageTopics)
        val row = rows(R.id.rvManageTopics).first { it.findViewById<TextView>(R.id.tvEditTopicName).text == name }
        val downTime = SystemClock.uptimeMillis()
        val x = row.width / 4f
        fun touch(action: Int, y: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))
        val y = row.top + row.height / 2f
        touch(MotionEvent.ACTION_DOWN, y)
        // Holding for one second of looper time lets the long press fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Three moves of 0.6 row heights put the finger 1.8 rows up, so 216 px for a 120 px row.
        // That is past the centre of the row above, so the two rows swap.
        for (step in 1..3) touch(MotionEvent.ACTION_MOVE, y - step * row.height * 0.6f)
        touch(MotionEvent.ACTION_UP, y - 3 * row.height * 0.6f)
        settle()
    }

    /** The home feed's section headers, in feed order. */
    private fun Activity.sections(): List<String> {
        val list = findViewById<RecyclerView>(R.id.homeTeaserList)
        // A 1080 by 20000 px layout makes every feed section bind, not only those on the first
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildViewHolder(it).itemViewType == R.layout.item_teaser_topic_header }
            .map { (it as TextView).text.toString() }.filterNot { it.startsWith("More ") }
    }

    @Test
    fun theFeedsManageTopicsOpensEditTopicsWhereTopicsAreFollowedRemovedAndReorderedAndTheFeedFollows() {
        val main = openHome()
        main.tap(R.id.btnHomeFeedManageTopics)

        // The splash screen synced the topics, so managing them comes first: no topic yet.
        assertEquals(R.id.editFlow, main.destination())
        assertNotNull(main.checked(R.id.btnEditRootManageTopics))
        assertNull(main.checked(R.id.btnEditRootAddTopics))
        assertEquals(emptyList<String>(), main.names(R.id.rvManageTopics))

        main.tap(R.id.btnEditRootAddTopics)
        assertEquals(listOf("News", "Sport", "What's On"), main.names(R.id.rvAddTopics))
        // Tapping the names in this order is expected to set the manage order to News, What's On,
        // Sport, unlike the alphabetical add list.
        for (name in listOf("News", "What's On", "Sport")) main.tapIn(R.id.rvAddTopics, name, R.id.tvEditTopicName)
        assertEquals(emptyList<String>(), main.names(R.id.rvAddTopics))

        main.tap(R.id.btnEditRootManageTopics)
        assertEquals(listOf("News", "What's On", "Sport"), main.names(R.id.rvManageTopics))
        main.tapIn(R.id.rvManageTopics, "Sport", R.id.btnManageTopicRemove)
        assertEquals(listOf("News", "What's On"), main.names(R.id.rvManageTopics))
        main.dragUp("What's On")
        assertEquals(listOf("What's On", "News"), main.names(R.id.rvManageTopics))

        main.tap(R.id.actionEditRootClose)
        assertEquals(R.id.homeFeedFlow, main.destination())
        assertEquals(listOf("What's On", "News"), main.sections())
    }

    @Test
    fun withNoTopicSyncRecordedEditTopicsStartsOnAddingTopics() {
        val main = openHome()
        // Removing last_success leaves no record of a topic sync, and the test expects edit topics
        // to open on the add tab then.
        app.getSharedPreferences("topic_config_preferences", Context.MODE_PRIVATE).edit().remove("last_success").commit()

        main.tap(R.id.btnHomeFeedManageTopics)

        assertNotNull(main.checked(R.id.btnEditRootAddTopics))
        assertNull(main.checked(R.id.btnEditRootManageTopics))
        assertEquals(listOf("News", "Sport", "What's On"), main.names(R.id.rvAddTopics))
    }
}
