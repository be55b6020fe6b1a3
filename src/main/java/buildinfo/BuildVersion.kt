/*
 * Compares the running platform's API level with a wanted one.
 */
package buildinfo

import android.os.Build

/**
 * The platform version the app runs on.
 */
object BuildVersion {
    /**
     * On API 30, isAtLeast(29) and isAtLeast(30) are true and isAtLeast(31) is false.
     */
    fun isAtLeast(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel
}
