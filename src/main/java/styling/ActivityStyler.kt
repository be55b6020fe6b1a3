/*
 * Sets a window's status bar colour and icon appearance from a Style, and reads the bar's height
 * from the platform's dimension. Default resolves both values from the activity's theme once, when
 * it is built, so after a theme change a new Default is needed.
 */
package styling

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Styles an activity's status bar.
 */
object ActivityStyler {

    sealed class Style(val statusBarColor: Int, val lightStatusBar: Boolean) {
        /** The status bar the activity's theme declares. */
        class Default(activity: Activity) : Style(
            themeValue(activity, android.R.attr.statusBarColor),
            themeValue(activity, android.R.attr.windowLightStatusBar) != 0
        )
    }

    @Suppress("DEPRECATION")
    fun apply(activity: Activity, style: Style) {
        val window = activity.window
        window.statusBarColor = style.statusBarColor
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = style.lightStatusBar
    }

    /** The status bar's height from the platform's dimension, 0 when it has none. */
    fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier gives 0 when the platform has no such dimension.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    private fun themeValue(activity: Activity, attr: Int): Int {
        val value = TypedValue()
        // An attribute the theme lacks yields 0: a transparent colour, or dark icons turned off.
        return if (activity.theme.resolveAttribute(attr, value, true)) value.data else 0
    }
}
