/*
 * Asks NotificationManagerCompat whether the user has blocked all of this app's notifications.
 */
package fg

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object ThemeUtil {
    /**
     * Whether the system lets this app show notifications.
     */
    fun isEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
