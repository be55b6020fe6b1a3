/*
 * Paints both system bars with one colour resource and gives both the same icon appearance through
 * the insets controller. isDarkModeOff reads the night bits of the current configuration.
 */
package systembars

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Colours the status and navigation bars for a screen.
 */
object SystemBars {

    sealed class Style {
        /** Both bars take the colour; lightBars gives them dark icons, for a light colour. */
        data class Color(@ColorRes val colorRes: Int, val lightBars: Boolean) : Style()
    }

    fun applyStyle(activity: Activity, style: Style) {
        when (style) {
            is Style.Color -> {
                val color = ContextCompat.getColor(activity, style.colorRes)
                activity.window.statusBarColor = color
                activity.window.navigationBarColor = color
                WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
                    isAppearanceLightStatusBars = style.lightBars
                    isAppearanceLightNavigationBars = style.lightBars
                }
            }
        }
    }

    /**
     * The infix and binds tighter than !=, so the night bits are masked first. Any value but
     * NIGHT_YES, NIGHT_UNDEFINED included, counts as off.
     */
    fun isDarkModeOff(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK != Configuration.UI_MODE_NIGHT_YES
}
