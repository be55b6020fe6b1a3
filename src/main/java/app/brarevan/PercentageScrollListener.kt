/*
 * Feeds RecyclerView scroll-state changes into a PercentageViewedTracker, holding an idling
 * resource busy during a scroll and recomputing the tracker's maximum when scrolling settles.
 */
package app.brarevan

import androidx.recyclerview.widget.RecyclerView
import idling.IdlingResource
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/*
 * Percentage scroll tracking
 */
open class PercentageScrollListener(
    private val percentageViewedTracker: PercentageViewedTracker,
    private val idlingResource: IdlingResource,
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        //set idling resource
        if (idlingResource.resource.isIdleNow) {
            // Increments only when the resource is idle, so repeated state changes within one
            // scroll don't stack increments.
            idlingResource.increment()
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only the settled state recomputes the maximum, and this happens before the idling
            // resource is reset.
            percentageViewedTracker.updateMaxPercentage()

            idlingResource.reset()
        }
    }

    fun getMaxViewedPercentage(): Int = percentageViewedTracker.maxPercentage

    fun resetTracking() {
        percentageViewedTracker.reset()
    }

    fun getPercentageFlow(): SharedFlow<Int> = percentageViewedTracker.percentageFlow.asSharedFlow()
}
