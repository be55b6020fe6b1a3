package util

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * App facts the ad SDK is configured with.
 */
object ThemeUtil {
    /**
     * The app's Play Store page.
     */
    fun getFirstValue(context: Context): String =
        "https://play.google.com/store/apps/details?id=${context.packageName}"

    /**
     * The app's bundle (package) name.
     */
    fun getSecondValue(context: Context): String = context.packageName

    /**
     * Whether this is a debuggable build.
     */
    fun getThirdValue(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
