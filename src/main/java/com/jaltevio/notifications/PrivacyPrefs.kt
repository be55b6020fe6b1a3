/*
 * Stores the notifications flag in the private "privacy_prefs" shared preferences file and reads
 * it again on every access.
 */
package com.jaltevio.notifications

import android.content.Context
import sc.PrivacyPreferences

/**
 * Privacy preferences kept in shared preferences.
 */
class PrivacyPrefs(context: Context) : PrivacyPreferences {

    /**
     * Returns true when the key has never been written.
     */
    override val isNotificationsEnabled: Boolean
        get() = sharedPreferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)

    private val sharedPreferences =
        context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)


    override fun setNotificationsEnabled(isOn: Boolean) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
        // read that follows sees the new flag.
        sharedPreferences.edit()
            .putBoolean(KEY_NOTIFICATIONS_ENABLED, isOn)
            .apply()
    }

    companion object {
        const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
    }
}
