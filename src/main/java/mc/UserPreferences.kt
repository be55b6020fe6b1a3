/*
 * Contract that exposes the user's in-app notifications switch to its callers.
 */
package mc

/**
 * The user's app preferences; the notifications switch the user set in the app.
 */
interface UserPreferences {
    fun isNotificationsEnabled(): Boolean
}
