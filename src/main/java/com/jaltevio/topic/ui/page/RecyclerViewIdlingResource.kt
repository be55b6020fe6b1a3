/*
 * Builds a scroll listener whose viewed-percentage tracker reads the list's last visible position
 * and item count through two small function objects, each read live from the RecyclerView on every
 * call.
 */
package com.jaltevio.topic.ui.page

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import idling.IdlingResource
import app.brarevan.PercentageScrollListener
import app.brarevan.PercentageViewedTracker

/**
 * The tracker gets no scope, so it emits nothing, and relies only on last visible position and
 * item count.
 */
class RecyclerViewIdlingResource(
    recyclerView: RecyclerView,
    idlingResource: IdlingResource,
) : PercentageScrollListener(
    percentageViewedTracker = PercentageViewedTracker(
        lifecycleScope = null,
        findLastVisibleItemPosition = LastVisiblePositionProvider(recyclerView),
        getTotalItemCount = ItemCountProvider(recyclerView),
    ),
    idlingResource = idlingResource,
) {

    class LastVisiblePositionProvider(private val recyclerView: RecyclerView) : () -> Int {
        override fun invoke(): Int {
            // Only a LinearLayoutManager or one of its subclasses can report this position; any
            // other layout manager, or none, yields 0.
            return (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
        }
    }

    class ItemCountProvider(private val recyclerView: RecyclerView)
        : () -> Int {
        override fun invoke(): Int {
            // Counts items as the layout manager reports them, and falls back to 0 while no layout
            // manager is attached.
            return recyclerView.layoutManager
                ?.itemCount
                ?: 0
        }
    }
}
