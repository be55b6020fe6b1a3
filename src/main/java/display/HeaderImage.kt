package display

import android.app.Activity
import systembars.SystemBars

/**
 * An article's blurred header image is tinted under the dark theme, so the text over it stays
 * readable.
 */
fun shouldTintHeaderImage(activity: Activity): Boolean = !SystemBars.isDarkModeOff(activity)
