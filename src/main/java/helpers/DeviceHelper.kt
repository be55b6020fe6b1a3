/*
 * The answer comes from a bool resource, so resource qualifiers decide it for each configuration.
 */
package helpers

import android.content.res.Resources

/**
 * The device's screen class, from the resources that differ by it.
 */
object DeviceHelper {
    fun isTablet(resources: Resources): Boolean = resources.getBoolean(uiresources.R.bool.is_tablet)
}
