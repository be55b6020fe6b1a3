/*
 * Runs the photo gallery end to end under Robolectric. Before each test, startProcess sets up the
 * process and a ContentServer. openGallery opens article a100 from a deep link into the main
 * activity, taps a gallery cover on its detail page, and starts the activity the main activity
 * asked for. start records each activity's controller in shown, which the rotation test recreates.
 * settle interleaves main-looper idling with real sleeps so background loads can post back. The
 * tests read the gallery list, the detail pager and its counter, and use a synthetic two-finger
 * spread to check that paging stops while a photo is scaled up.
 */
package com.jaltevio.gallery

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.gallery.list.PhotoGalleryActivity
import com.jaltevio.main.ui.main.MainActivity
import com.solrodor.getreading.R
import contentserver.ContentServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The photo gallery in the app opened on an article by its link, with the real graph and the
 * content server's stand-in, whose made-up gallery g1 has three photos.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoGalleryTest {
    /**
     * The Robolectric application, used both for setup and for building and resolving intents.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer
    /**
     * Controller of the last activity that start built; after openGallery it is the gallery
     * activity, which is what the rotation test recreates.
     */
    private lateinit var shown: ActivityController<Activity>

    @Before
    fun startProcess() {
        // Under Robolectric, bindService calls for this component return false rather than
        // connecting.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        // Built on the app's own base_url string, so requests the app makes to that base are
        // answered by this server.
        server = ContentServer(app.getString(R.string.base_url))
        // Creates the androidx startup provider under the authority its manifest entry uses, which
        // runs the Initializers it discovers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    /**
     * The class is taken from the intent's component, so the intent must be explicit or the !!
     * throws. setup drives the activity to resumed before settle runs.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            .also { shown = it }.get().also { settle() }

    /** Runs the main thread's work, its clock moving on, while the background work finishes. */
    private fun settle() = repeat(40) {
        // Forty rounds of 50 ms move the main clock about 2 s and also wait about 2 s of real
        // time, so posted delays within that fire and worker threads can finish.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }

    /**
     * Collects every TextView's text depth-first in child order; null or non-text views give
     * nothing. On a RecyclerView it sees only the rows currently laid out.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The gallery screen, opened by a tap on the gallery of article a100's page. */
    private fun openGallery(): PhotoGalleryActivity {
        // Deep link to article a100 with empty utmParams and referrer push; the category and
        // package limit resolution to this app's handler.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://externalSingleArticle?articleId=a100&utmParams=&referrer=push"))
            .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.packageName)
        // resolveActivity finds the handling activity, and setting its class makes the intent
        // explicit for start; the cast fails if that handler is not MainActivity.
        val main = start(link.setClassName(app, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)) as MainActivity
        // single throws if the nav host holds no ArticleWrapperFragment or more than one.
        val reader = main.supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!.childFragmentManager.fragments
            .single { it is ArticleWrapperFragment }
        val page = reader.childFragmentManager.fragments.single { it is ArticleDetailFragment } as ArticleDetailFragment
        // The cover click carries gallery id g1 and an empty photo list, so the photos shown must
        // come from the server.
        page.dispatch(ArticleDetailAction.CoverClicked(GalleryContent(emptyList(), "g1")))
        settle()
        // Robolectric only records the intent the main activity started, so that activity is built
        // and started here by hand.
        return start(shadowOf(main).nextStartedActivity) as PhotoGalleryActivity
    }

    @Test
    fun anArticlesGalleryListsItsPhotosFromTheContentServer() {
        val list = openGallery().findViewById<RecyclerView>(R.id.photoGalleryList)

        // The phone's screen shows the first two of the three.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(
            listOf("Boats gather at the quay for the opening parade · Harbour Press", "The main stage at dusk · Harbour Press"),
            texts(list),
        )
    }

    @Test
    fun aTappedPhotoOpensThePagerAtThatPhotoThatSwipesOnAndStopsPagingWhileScaledUp() {
        val gallery = openGallery()
        // Position 1 is the second photo; the pager is then looked up in the same gallery
        // activity.
        gallery.findViewById<RecyclerView>(R.id.photoGalleryList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        val pager = gallery.findViewById<ViewPager2>(R.id.vpPhotoDetail)
        val count = gallery.findViewById<TextView>(R.id.tvPhotoDetailCount)
        assertEquals(1, pager.currentItem)
        // The counter is one-based: currentItem 1 reads Photo 2 of 3.
        assertEquals("Photo 2 of 3", count.text.toString())

        pager.beginFakeDrag()
        // Dragging left by 80% of the width moves toward the next page, and ending the drag lets
        // the pager settle on item 2.
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        settle()
        assertEquals(2, pager.currentItem)
        assertEquals("Photo 3 of 3", count.text.toString())

        spreadFingersOnShownPhoto(pager)
        assertFalse(pager.isUserInputEnabled)
        assertEquals(View.GONE, count.visibility)
    }

    @Test
    fun aPhotoPageRestoredWhenTheScreenTurnsStillStopsPagingWhileScaledUp() {
        openGallery().findViewById<RecyclerView>(R.id.photoGalleryList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        // recreate destroys and rebuilds the activity as a rotation would, so the pager is looked
        // up again on the new instance, whose pages come back from saved state.
        val pager = shown.recreate().get().also { settle() }.findViewById<ViewPager2>(R.id.vpPhotoDetail)

        spreadFingersOnShownPhoto(pager)
        assertFalse(pager.isUserInputEnabled)
    }

    /** Two fingers spread apart on the pager's shown photo. */
    private fun spreadFingersOnShownPhoto(pager: ViewPager2) {
        // ViewPager2's first child is its internal RecyclerView; the holder at currentItem is the
        // visible page, and its ivPhotoPage view receives the touches.
        val photo = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById<View>(R.id.ivPhotoPage)
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 300f))
        // Pointer index 1 shifted into the action marks the second finger going down at x 400
        // while the first stays at 300.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300f, 400f))
        // The gap grows from 100 to 200, 400 and 600 px around x 350, so the span widens each
        // move, as in a zoom-in pinch.
        listOf(250f to 450f, 150f to 550f, 50f to 650f).forEach { (a, b) -> photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, a, b)) }
    }

    /**
     * One pointer per x value, ids 0 upward, all at y 500. After the pointer arrays come
     * metaState, buttonState, x and y precision, deviceId, edgeFlags, source and flags.
     */
    private fun fingers(action: Int, vararg xs: Float): MotionEvent = MotionEvent.obtain(
        0, 0, action, xs.size,
        Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
        Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 500f; pressure = 1f; size = 1f } },
        0, 0, 1f, 1f, 0, 0, 0, 0,
    )
}
