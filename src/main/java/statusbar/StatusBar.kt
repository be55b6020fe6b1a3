/*
 * Applies a Style to the activity's window: the colour resource is resolved against the activity,
 * and the icon appearance follows the style's darkness.
 */
package statusbar

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat

/**
 * Paints the activity's status bar for the screen that shows.
 */
object StatusBar {
    sealed class Style {
        /** A solid colour; a dark one gets light icons. */
        data class Color(@ColorRes val color: Int, val isDark: Boolean) : Style()
    }

    @Suppress("DEPRECATION")
    fun update(activity: Activity, style: Style) {
        when (style) {
            is Style.Color -> {
                activity.window.statusBarColor = ContextCompat.getColor(activity, style.color)
                // A light appearance means dark icons, so a dark colour turns it off.
                WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = !style.isDark
            }
        }
    }
}
