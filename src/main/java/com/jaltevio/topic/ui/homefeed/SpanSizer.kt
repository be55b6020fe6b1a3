/*
 * Sizes grid cells for the feed. On non-tablets a section header takes the span count the adapter
 * reports for its section, while every other cell, and every cell on tablets, takes one span.
 */
package com.jaltevio.topic.ui.homefeed

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import bh.isTablet

internal class SpanSizer(
    private val activity: Activity,
    private val fragment: HomeFeedFragment,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        if (!activity.isTablet() && fragment.teaserListAdapter.isSectionHeader(position)) {
            return fragment.teaserListAdapter.spanForSection(
                fragment.teaserListAdapter.sectionIndexAt(
                    position
                )
            )
        }
        return 1
    }

}
