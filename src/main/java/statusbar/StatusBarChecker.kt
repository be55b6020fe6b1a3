/*
 * Reads an attached view's root window insets and logs, at debug level, whether the status bar
 * shows and its top inset in pixels.
 */
package statusbar

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import timber.log.Timber

/**
 * Logs whether the window of the view shows the status bar, and how tall it is.
 */
object StatusBarChecker {
    fun check(view: View) {
        // A view with no root insets, such as one not yet attached, logs nothing.
        val insets = ViewCompat.getRootWindowInsets(view) ?: return
        Timber.d(
            "Status bar visible=%s, height=%s",
            insets.isVisible(WindowInsetsCompat.Type.statusBars()),
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
        )
    }
}
