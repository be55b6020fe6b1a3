/*
 * Connects a RecyclerView to the shared percentage tracking. The tracker reads the last visible
 * position and the item count through providers built on the list, and gets the given scope as its
 * lifecycle scope. The same idling resource goes to the parent listener and is also kept here, so
 * pause can reset it.
 */
package scroll

import androidx.recyclerview.widget.RecyclerView
import app.brarevan.PercentageScrollListener
import app.brarevan.PercentageViewedTracker
import com.jaltevio.topic.ui.page.RecyclerViewIdlingResource
import idling.IdlingResource
import kotlinx.coroutines.CoroutineScope

/**
 * How far down its list an article page has been read, in percent, emitted in scope as the
 * maximum grows.
 */
class ReadPercentageScrollListener(
    scope: CoroutineScope,
    recyclerView: RecyclerView,
    private val idlingResource: IdlingResource,
) : PercentageScrollListener(
    percentageViewedTracker = PercentageViewedTracker(
        lifecycleScope = scope,
        findLastVisibleItemPosition = RecyclerViewIdlingResource.LastVisiblePositionProvider(recyclerView),
        getTotalItemCount = RecyclerViewIdlingResource.ItemCountProvider(recyclerView),
    ),
    idlingResource = idlingResource,
) {
    /** A paused page holds no idling count of its own. */
    fun pause() {
        idlingResource.reset()
    }
}
