/*
 * Combines an in-memory started flag with the repository's sign-in state; only isSessionActive
 * reads both.
 */
package app.auth

import app.config.SessionManager

/**
 * The user session over the login repository: active from startSession until it is ended or
 * cleared, and only while the repository holds a valid sign-in. Ending or clearing it (as the main
 * screen does at each start) keeps the reader signed in.
 */
class LoginSessionManager(private val loginRepository: LoginRepository) : SessionManager {
    /**
     * Volatile, so a start made on one thread is seen by reads on another.
     */
    @Volatile
    private var isStarted = false

    override fun startSession() {
        isStarted = true
    }

    override suspend fun endSession() {
        isStarted = false
    }

    /**
     * A stored session whose user is not loaded yet is signed in again.
     */
    override suspend fun refreshSession() {
        loginRepository.ensureSession()
    }

    override fun clearSession() {
        isStarted = false
    }

    /**
     * Unlike isSessionActive, this ignores the started flag.
     */
    override val isSignedIn: Boolean get() = loginRepository.isSignedIn()

    override val isSessionActive: Boolean get() = isStarted && loginRepository.isSessionValid()
}
