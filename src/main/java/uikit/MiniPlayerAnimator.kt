/*
 * Slides a view up from its height offset to its resting place while fading it in.
 */
package uikit

import android.view.View

/**
 * Player bars come in from below: they rise by their height while they fade in.
 */
object MiniPlayerAnimator {
    private const val DURATION_MS = 300L

    fun animateIn(view: View, height: Int) {
        // The offset is set first so the animation starts from below; for example, a height of 120
        // starts the view 120px lower and moves it to 0 in 300ms.
        view.translationY = height.toFloat()
        view.animate().translationY(0f).alpha(1f).setDuration(DURATION_MS).start()
    }
}
