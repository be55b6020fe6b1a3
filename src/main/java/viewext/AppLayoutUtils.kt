/*
 * Decides tablet or not from the is_tablet boolean resource.
 */
package viewext

import android.app.Activity
import uiresources.R

/**
 * Layout facts of the device the activity runs on.
 */
object AppLayoutUtils {
    fun isTablet(activity: Activity): Boolean = activity.resources.getBoolean(R.bool.is_tablet)
}
