/*
 * Checks GeneralErrorView's two children and its retry button. A new view shows child 0, showChild
 * makes exactly the given index visible and sets the others to GONE, and -1 hides both. A click on
 * the retry button reaches only a refresh listener that was set before the click.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.view.View
import com.jaltevio.sharedui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GeneralErrorViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Visibility of each direct child in child order, so [VISIBLE, GONE] means only child 0 is
     * shown.
     */
    private fun GeneralErrorView.visibilities() = (0 until childCount).map { getChildAt(it).visibility }

    @Test
    fun showsOnlyTheNamedChildAndNoneForMinusOne() {
        val view = GeneralErrorView(context)
        assertEquals(listOf(View.VISIBLE, View.GONE), view.visibilities())

        view.showChild(1)
        assertEquals(listOf(View.GONE, View.VISIBLE), view.visibilities())

        view.showChild(-1)
        assertEquals(listOf(View.GONE, View.GONE), view.visibilities())

        view.showChild(0)
        assertEquals(listOf(View.VISIBLE, View.GONE), view.visibilities())
    }

    @Test
    fun retryOnTheErrorChildCallsTheRefreshListener() {
        val view = GeneralErrorView(context)
        // This click comes before any listener is set, so it must add nothing to the final count
        // of 1.
        view.findViewById<View>(R.id.generalErrorRetry).performClick()

        var refreshes = 0
        view.setOnRefreshListener { refreshes++ }
        view.showChild(1)
        view.findViewById<View>(R.id.generalErrorRetry).performClick()

        assertEquals(1, refreshes)
    }
}
