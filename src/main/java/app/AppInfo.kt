/*
 * Reads these facts from the Context at call time and caches nothing.
 */
package app

import android.content.Context
import android.content.pm.ApplicationInfo
import util.ThemeUtil

/**
 * The installed app: its build flavour, version and the store page it is shared by.
 */
class AppInfo(private val context: Context) {
    /**
     * Debug or release is chosen by the FLAG_DEBUGGABLE bit of the installed application.
     */
    fun buildFlavour(): String =
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) "debug" else "release"

    fun shareUrl(): String = ThemeUtil.getFirstValue(context)

    /**
     * orEmpty turns a null versionName into an empty string.
     */
    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
