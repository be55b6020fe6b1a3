/*
 * One synchronous flag, read as a property and written through its setter.
 */
package sc

/**
 * The user's stored privacy choices.
 */
interface PrivacyPreferences {
    val isNotificationsEnabled: Boolean
    fun setNotificationsEnabled(isOn: Boolean)
}
