/*
 * Reports the user's notification switch by reading the privacy preferences store.
 */
package mc

import android.content.Context
import com.jaltevio.notifications.PrivacyPrefs

/**
 * The notifications switch as the user last set it in the app (kept in the privacy prefs, which
 * the notifications accessor writes); on until the user turns it off.
 */
class NotificationUserPreferences(context: Context) : UserPreferences {
    private val privacyPrefs = PrivacyPrefs(context)

    /**
     * Reads privacyPrefs on every call; nothing is cached in this class.
     */
    override fun isNotificationsEnabled(): Boolean = privacyPrefs.isNotificationsEnabled
}
