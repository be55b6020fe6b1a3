/*
 * Checks that the notifications choice defaults to on. It also checks that turning it off is
 * written to the privacy_prefs shared preferences, where a new PrivacyPrefs instance finds it.
 */
package com.jaltevio.notifications

import android.content.Context
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sc.PrivacyPreferences

@RunWith(RobolectricTestRunner::class)
class PrivacyPrefsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun notificationsAreOnUntilTurnedOffAndTheChoiceIsStored() {
        val prefs: PrivacyPreferences = PrivacyPrefs(context)
        assertTrue(prefs.isNotificationsEnabled)
        prefs.setNotificationsEnabled(false)
        assertFalse(PrivacyPrefs(context).isNotificationsEnabled)
        val stored = context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)
        // Because the default here is true, a false read can only come from the stored value.
        assertFalse(stored.getBoolean(PrivacyPrefs.KEY_NOTIFICATIONS_ENABLED, true))
    }
}
