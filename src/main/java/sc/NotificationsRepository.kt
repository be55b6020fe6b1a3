/*
 * Keeps the app's own switch (isEnabled, setEnabled) apart from the system permission, which is
 * requested, and its settings opened, from an Activity.
 */
package sc

import android.app.Activity

/**
 * Notification settings, the notification permission and the topic tags sent to Airship.
 */
interface NotificationsRepository {
    suspend fun saveInitialTopics()
    val isEnabled: Boolean
    val isAllowed: Boolean
    fun setEnabled(isOn: Boolean)
    fun openSettings(activity: Activity)
    fun requestPermission(activity: Activity)
    fun hasPermission(): Boolean
}
