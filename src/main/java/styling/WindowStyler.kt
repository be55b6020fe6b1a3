/*
 * Two independent setters: one resolves a colour resource against the activity and paints the bar,
 * the other sets the icon appearance on any window.
 */
package styling

import android.app.Activity
import android.view.Window
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Sets a screen's status bar colour and whether its icons are dark (for a light bar).
 */
object WindowStyler {
    /**
     * Suppresses the deprecation warning of the window's statusBarColor setter.
     */
    @Suppress("DEPRECATION")
    fun setStatusBarColor(activity: Activity, @ColorRes color: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }
}
