/*
 * Tells whether night mode is on by checking the night bits of the configuration's uiMode.
 */
package theme

import android.content.Context
import android.content.res.Configuration

/**
 * Reads the device's light or dark mode.
 */
object ThemeUtil {
    /**
     * Only the night bits are compared, so other uiMode bits such as the device type do not affect
     * the result.
     */
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
