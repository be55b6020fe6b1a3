/*
 * Switches one FrameLayout between content, loading and error. The inflated layout provides the
 * children, and setState maps a state number to the child that shows and the message it carries.
 * The retry button calls whichever refresh listener is set at the moment of the click.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.forEachIndexed
import com.jaltevio.sharedui.R

/**
 * A screen's loading and error states in one view: child 0 is the loading indicator, child 1 the
 * error message with its retry button, which calls the refresh listener.
 */
class GeneralErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private var onRefreshListener: OnRefreshListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_general_error, this)
        // Reads the listener on each click, so one set later still takes effect; with none set, a
        // click does nothing.
        findViewById<View>(R.id.generalErrorRetry).setOnClickListener { onRefreshListener?.onRefresh() }
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        onRefreshListener = listener
    }

    /**
     * The screen's state: -1 content (both children hidden), 0 loading, 1 offline, 2 error; the
     * last two show the error child with their own message.
     */
    fun setState(state: Int) {
        // Example: 1 sets the offline text and shows child 1; 2, or any higher number, sets the
        // generic error text and also shows child 1; -1 and 0 leave the text alone.
        if (state >= 1) {
            findViewById<TextView>(R.id.generalErrorMessage).setText(
                if (state == 1) R.string.offline_text else R.string.trinity_mirror_error_generic_error
            )
        }
        // minOf folds every error state onto child 1; -1 matches no child, so every child is
        // hidden.
        showChild(minOf(state, 1))
    }

    /**
     * Depends on child 1 existing, which the inflated layout provides.
     */
    fun isErrorShown(): Boolean = getChildAt(1).visibility == View.VISIBLE

    /**
     * Shows the child at index and hides the others; an index that is no child (-1) hides them all.
     */
    fun showChild(index: Int) {
        // Any index outside the children, not only -1, hides every child.
        forEachIndexed { i, child -> child.visibility = if (i == index) View.VISIBLE else View.GONE }
    }
}
