/*
 * Reacts to a spinner choice by resizing the feed's grid. The chosen entry's value plus one
 * becomes the span count, and the layout change is posted to the list's message queue rather than
 * applied inside the selection callback.
 */
package com.jaltevio.topic.ui.homefeed

import android.view.View
import android.widget.AdapterView
import com.jaltevio.topic.view.SnappedGridLayoutManager

internal class SpinnerSelectionListener(
    private val values: List<Int>,
    private val fragment: HomeFeedFragment,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // For example, a stored value of 2 gives 3 spans; position must be a valid index into
        // values.
        val spanCount = values[position] + 1

        fragment.binding.rvHomeFeedFragment.post {
            applySpan(v, fragment, spanCount)
        }
    }

    internal companion object {
        private fun applySpan(v: View?, fragment: HomeFeedFragment, spanCount: Int) {
            // A null selected view skips the whole update.
            v?.apply {
                (fragment.binding.rvHomeFeedFragment.layoutManager as SnappedGridLayoutManager).snapToPosition(
                    fragment.binding.rvHomeFeedFragment,
                    spanCount,
                )

                // The app bar expands with animation only for a single-column layout and collapses
                // for any wider one.
                fragment.binding.headerLayout.appBar.setExpanded(spanCount == 1, true)
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
