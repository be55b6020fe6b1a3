/*
 * Reads screen facts from an activity's resources, without touching its views.
 */
package display

import android.app.Activity
import android.graphics.Rect

/**
 * Facts of the screen an activity shows on.
 */
object ThemeUtil {
    /** The bounds of the activity's window, in pixels. */
    fun screenBounds(activity: Activity): Rect {
        // Width and height come from the resources' display metrics, and the origin is 0,0; for
        // example, 1080 by 2400 pixels gives Rect(0, 0, 1080, 2400).
        val metrics = activity.resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
