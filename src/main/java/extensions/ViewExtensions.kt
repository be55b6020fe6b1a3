/*
 * Small view helpers for visibility, a press animation and a delayed action.
 */
package extensions

import android.view.View

/**
 * Shows the view when the condition holds and removes it from the layout otherwise.
 */
fun View.setVisibleIf(condition: () -> Boolean) {
    visibility = if (condition()) View.VISIBLE else View.GONE
}

/**
 * A short press feedback: the view shrinks a little and springs back, in durationMs overall.
 */
fun View.animateClick(durationMs: Long) {
    // Each half lasts durationMs / 2 with integer division. For example, 200 gives 100 ms down to
    // 95% and 100 ms back, and 201 also gives 100 ms each.
    animate().scaleX(0.95f).scaleY(0.95f).setDuration(durationMs / 2).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(durationMs / 2).start()
    }.start()
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Runs action on the view's thread after delayMs, unless the view is detached first.
 */
fun View.runAfterDelay(delayMs: Long, action: () -> Unit) {
    postDelayed(action, delayMs)
}
