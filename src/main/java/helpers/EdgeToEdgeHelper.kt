/*
 * applyInsets installs a listener on the decor view. Each inset dispatch hands the system bar
 * insets to the Listener, and ForActivity pads the content view with them.
 */
package helpers

import android.app.Activity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Hands the window's system bar insets to a listener each time they change.
 */
object EdgeToEdgeHelper {
    fun interface Listener {
        fun onInsets(insets: Insets)

        /** Keeps the activity's content clear of the system bars. */
        class ForActivity(private val activity: Activity) : Listener {
            override fun onInsets(insets: Insets) {
                // Overwrites any padding the content view had, on all four sides.
                activity.findViewById<android.view.View>(android.R.id.content)
                    .setPadding(insets.left, insets.top, insets.right, insets.bottom)
            }
        }
    }

    fun applyInsets(activity: Activity, listener: Listener) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            listener.onInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            // Also runs the decor view's own inset handling, which setting a listener would
            // otherwise replace, and returns its result.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }
}
