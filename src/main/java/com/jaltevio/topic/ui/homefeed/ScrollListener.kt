/*
 * Keeps the header in step with the feed's scroll position. On each scroll it finds the first
 * visible row, asks the fragment for the nearest section key, and uses that key's text pair to
 * show either the section title or the logo. A topic-selected event carrying the pair's second
 * value fires only when the title changes to a non-zero section.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bh.hide
import bh.show

internal class ScrollListener(private val map: Map<Int, Pair<String, String>>, private val fragment: HomeFeedFragment) : RecyclerView.OnScrollListener() {

    private val keys = map.keys.toList()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lm = fragment.binding.rvHomeFeedFragment.layoutManager
        // The cast throws unless the list uses a LinearLayoutManager or a subclass of it.
        val first = (lm as LinearLayoutManager).findFirstVisibleItemPosition()

        val largeValue = fragment.findNearestPosition(first, keys)
        // A key missing from the map leaves the header unchanged.
        map[largeValue]?.apply {
            val text = this.first
            // Comparing with the shown text avoids repeat updates and repeat events while
            // scrolling inside one section.
            if (fragment.binding.headerLayout.lblTopicName.text != text) {
                // Key 0 is the top section: the title is cleared and hidden, the logo shown, and
                // no event is sent.
                if (largeValue != 0) {
                    fragment.binding.headerLayout.lblTopicName.text = text
                    fragment.binding.headerLayout.ivLogo.hide()
                    fragment.binding.headerLayout.lblTopicName.show()
                    fragment.sendEvent(HomeFeedEvent.TopicSelected(second))
                } else {
                    fragment.binding.headerLayout.lblTopicName.text = ""
                    fragment.binding.headerLayout.ivLogo.show()
                    fragment.binding.headerLayout.lblTopicName.hide()
                }
            }
        }
    }
}
