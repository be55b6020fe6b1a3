/*
 * Declares session start, end, refresh and clear calls, with sign-in and activity flags; end and
 * refresh suspend.
 */
package app.config

interface SessionManager {
    fun startSession()
    suspend fun endSession()
    suspend fun refreshSession()
    fun clearSession()
    val isSignedIn: Boolean
    val isSessionActive: Boolean
}
