package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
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

    /**
     * The activity a context belongs to, unwrapping context wrappers; null when there is none.
     */
    fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
