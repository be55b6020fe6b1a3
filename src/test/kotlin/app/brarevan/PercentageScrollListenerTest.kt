/*
 * Drives PercentageScrollListener over a real RecyclerView laid out at 100 by 530 px with 10 px
 * rows, so the share of rows seen can be worked out by hand. When scrolling settles, the tracker
 * computes (last visible position + 1) × 100 / item count, keeps the maximum, and emits each new
 * maximum on its flow. The listener also keeps the idling resource busy while a scroll is under
 * way.
 */
package app.brarevan

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import idling.IdlingResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PercentageScrollListenerTest {

    /**
     * Unconfined runs the collector inside launch up to its first suspension, so it is subscribed
     * before the first settle.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val idlingResource = IdlingResource("scroll")

    /** A list of [count] rows 10 px high in a view 530 px high, so rows 0..52 are visible at the top. */
    private fun recyclerView(count: Int) = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = count
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(
                    View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(100, 10) },
                ) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        // Measuring and laying out here gives the layout manager real visible positions before any
        // scroll.
        measure(
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(530, View.MeasureSpec.EXACTLY),
        )
        layout(0, 0, 100, 530)
    }

    /**
     * The tracker asks the layout manager for the last visible position and the item count each
     * time it computes; lifecycleScope may be null.
     */
    private fun listener(list: RecyclerView, lifecycleScope: CoroutineScope? = scope): PercentageScrollListener {
        val layoutManager = list.layoutManager as LinearLayoutManager
        return PercentageScrollListener(
            PercentageViewedTracker(lifecycleScope, layoutManager::findLastVisibleItemPosition) {
                layoutManager.itemCount
            },
            idlingResource,
        )
    }

    private fun PercentageScrollListener.collected() =
        mutableListOf<Int>().also { seen -> scope.launch { getPercentageFlow().collect { seen += it } } }

    /**
     * After scrollBy moves the list, the IDLE state makes the listener record the new position.
     */
    private fun PercentageScrollListener.settle(list: RecyclerView, dy: Int = 0) {
        list.scrollBy(0, dy)
        onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
    }

    @Test
    fun settlingEmitsOnlyNewMaximaOfTheShareSeen() {
        val list = recyclerView(100)
        val tracker = listener(list)
        val seen = tracker.collected()

        // 53 of 100 rows seen is 53, not 52.
        tracker.settle(list)
        assertEquals(53, tracker.getMaxViewedPercentage())

        // 200 px moves the top row to 20, so the last visible row is 72, but DRAGGING alone
        // records nothing.
        list.scrollBy(0, 200)
        tracker.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING)
        assertEquals(53, tracker.getMaxViewedPercentage())
        // Settling records (72 + 1) × 100 / 100 = 73.
        tracker.settle(list)
        assertEquals(73, tracker.getMaxViewedPercentage())

        // Scrolling back 300 px from 200 stops at the top, where 53 is below the maximum of 73, so
        // nothing is emitted.
        tracker.settle(list, -300)
        assertEquals(73, tracker.getMaxViewedPercentage())
        assertEquals(listOf(53, 73), seen)
    }

    @Test
    fun resetStartsTheMaximumOverWithoutEmitting() {
        val list = recyclerView(100)
        val tracker = listener(list)
        val seen = tracker.collected()
        tracker.settle(list, 200)

        // The maximum drops to 0 without an emission, so going back to the top emits 53 again as a
        // new maximum.
        tracker.resetTracking()
        assertEquals(0, tracker.getMaxViewedPercentage())
        tracker.settle(list, -200)
        assertEquals(listOf(73, 53), seen)
    }

    @Test
    fun anEmptyListHasSeenNothing() {
        val list = recyclerView(0)
        val tracker = listener(list)
        tracker.settle(list)
        assertEquals(0, tracker.getMaxViewedPercentage())
    }

    @Test
    fun withoutAScopeTheMaximumStillRises() {
        val list = recyclerView(10)
        val tracker = listener(list, lifecycleScope = null)
        tracker.settle(list)
        // All 10 rows fit in 530 px, so the last visible row is 9 and the share is (9 + 1) × 100 /
        // 10 = 100; the maximum still rises without a lifecycle scope.
        assertEquals(100, tracker.getMaxViewedPercentage())
    }

    @Test
    fun scrollingKeepsTheResourceBusyOnceUntilItSettles() {
        val list = recyclerView(100)
        val tracker = listener(list)

        tracker.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING)
        tracker.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_SETTLING)
        assertFalse(idlingResource.resource.isIdleNow)
        // Counted once: a single decrement leaves it idle.
        idlingResource.resource.decrement()
        assertTrue(idlingResource.resource.isIdleNow)

        tracker.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_DRAGGING)
        // A new drag followed by an IDLE settle leaves the resource idle again, so reaching IDLE
        // releases what the drag marked busy.
        tracker.settle(list)
        assertTrue(idlingResource.resource.isIdleNow)
    }
}
