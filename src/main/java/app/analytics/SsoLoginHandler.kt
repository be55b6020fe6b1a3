/*
 * Suspending single sign-on entry point; both the user id and the email are nullable.
 */
package app.analytics

interface SsoLoginHandler {

    suspend fun signInWithSso(ssoUserId: String?, userEmail: String?)
}
