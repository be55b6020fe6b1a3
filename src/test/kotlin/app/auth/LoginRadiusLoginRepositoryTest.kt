/*
 * Drives LoginRadiusLoginRepository through sign-in, sign-out, failed and restored sessions,
 * e-mail verification and LoginSessionManager, using one AuthenticationAPI on which the tests
 * register accounts. signIn follows a fixed order: get tokens by logging in through
 * LoginRadiusLoginActivityRepository, store them, then fetch the user info with the access token
 * and apply it with the Paywall origin. The repository gets a TestInstallationStore, so no
 * installation storage is involved.
 */
package app.auth

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginRadiusLoginRepositoryTest {
    private val api = AuthenticationAPI()
    private val repository = LoginRadiusLoginRepository(api, TestInstallationStore("install-1"))

    private suspend fun signIn(email: String, password: String) {
        // The cast throws ClassCastException if login returns Err, which ends the test at this
        // step.
        val tokens = (LoginRadiusLoginActivityRepository(api).login(LoginParams(email, password, false)) as Ok).value
        // The tokens are stored before the user-info call, so a failed call still leaves a stored
        // session, as the failure test shows.
        repository.storeTokens(tokens.accessToken, tokens.refreshToken)
        repository.applyUserInfoResult(repository.signInWithToken(tokens.accessToken), SsoEventOrigin.Paywall)
    }

    @Test
    fun signInMakesTheUserCurrentAndSignOutEndsTheSession() = runBlocking {
        val uid = api.register("reader@example.com", "secret1", "Ann Reader")
        // Started UNDISPATCHED so the collector is subscribed before signIn emits, and first()
        // then captures the login event.
        val event = async(start = CoroutineStart.UNDISPATCHED) { repository.observeSessionEvents().first() }
        signIn("reader@example.com", "secret1")

        assertTrue(repository.isSignedIn())
        assertTrue(repository.isSessionValid())
        assertEquals(Ok(UserInfo(uid, "Ann Reader", null, listOf("reader@example.com"))), repository.getUserInfoResult())
        assertEquals(AuthEvent.Login(SsoEventOrigin.Paywall), event.await())
        // Kept so the test can show the same token is rejected once the session ends.
        val token = repository.getAccessToken()

        repository.signOut()

        assertFalse(repository.isSignedIn())
        assertFalse(repository.hasStoredSession())
        assertNull(repository.observeUserInfo().value)
        // A signed-out user gives Ok holding null, not Err.
        assertEquals(Ok(null), repository.getUserInfoResult())
        // the old access token is no longer accepted by the service
        assertEquals(905, ((repository.signInWithToken(token) as Err).error as AuthException).errorCode)
    }

    @Test
    fun aFailedUserInfoLeavesTheUserSignedOut() = runBlocking {
        // The API does not know this token, so the user-info call fails.
        repository.storeTokens("stale", "refresh")
        repository.applyUserInfoResult(repository.signInWithToken("stale"), SsoEventOrigin.Paywall)

        assertFalse(repository.isSignedIn())
        assertTrue(repository.hasStoredSession())
        assertTrue(repository.getUserInfoResult() is Err)
    }

    @Test
    fun ensureSessionLoadsTheUserOfAStoredSession() = runBlocking {
        api.register("reader@example.com", "secret1", "Ann Reader")
        signIn("reader@example.com", "secret1")
        // resetState drops the in-memory user, while the stored tokens stay for ensureSession to
        // use.
        repository.resetState()
        assertFalse(repository.isSignedIn())

        repository.ensureSession()

        assertTrue(repository.isSignedIn())
    }

    @Test
    fun onlyAConfirmedEmailCountsAsVerified() = runBlocking {
        api.register("new@example.com", "secret1", "New Reader")
        api.register("known@example.com", "secret2", "Known Reader", emailVerified = true)
        assertFalse(repository.isVerified())

        signIn("new@example.com", "secret1")
        assertFalse(repository.isVerified())
        assertEquals("new@example.com", repository.getEmail())

        // Signing in as another account replaces the current user, and both the verified flag and
        // the e-mail follow the new account.
        signIn("known@example.com", "secret2")
        assertTrue(repository.isVerified())
        assertEquals("known@example.com", repository.getEmail())

        // An e-mail confirmed later counts once the user info that says so is applied.
        signIn("new@example.com", "secret1")
        // The cached info has a null id but still sets the verified flag.
        repository.cacheUserInfo(UserInfo(null, "New Reader", null, listOf("new@example.com"), emailVerified = true))
        assertTrue(repository.isVerified())
    }

    @Test
    fun aSessionIsActiveFromItsStartWhileTheUserIsSignedIn() = runBlocking {
        api.register("reader@example.com", "secret1", "Ann Reader")
        val session = LoginSessionManager(repository)
        signIn("reader@example.com", "secret1")
        // Being signed in does not make the session active on its own; the session starts only
        // with startSession.
        assertFalse(session.isSessionActive)

        session.startSession()
        assertTrue(session.isSignedIn && session.isSessionActive)

        session.endSession()
        // endSession stops the session without signing the user out or removing the stored tokens.
        assertTrue(session.isSignedIn && !session.isSessionActive && repository.hasStoredSession())
    }
}
