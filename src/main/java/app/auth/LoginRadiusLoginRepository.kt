/*
 * Holds the session in memory: the two tokens, the last SSO origin, a StateFlow of the latest user
 * info result and a buffered flow of login events. One object serves two LoginRepository
 * interfaces, and most members of the second forward to the first, so both see the same state. A
 * result applied through applyUserInfoResult sets the state and, on success, emits a Login event,
 * while cacheUserInfo sets the state with no event. Nothing is persisted, so every new instance
 * starts with empty tokens and no user.
 */
package app.auth

import authmodel.User
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.response.LoginRadiusUltimateUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The session: the LoginRadius tokens and the signed-in user's info. A user is signed in while
 * the last applied user info result is a success.
 */
class LoginRadiusLoginRepository(
    private val authenticationApi: AuthenticationAPI,
    private val installationStore: InstallationStore
) : LoginRepository, login.LoginRepository {
    /**
     * An empty token means there is no stored session; hasStoredSession and signOut test for
     * exactly that.
     */
    private var accessToken = ""
    private var refreshToken = ""
    /**
     * Set by trackSsoOrigin and used when a session is restored; Onboarding is reported when no
     * origin was tracked.
     */
    private var ssoOrigin: SsoEventOrigin? = null
    /**
     * null means signed out or not yet loaded, Ok means signed in, and Err keeps the last failure
     * for authErrorNotification.
     */
    private val userInfo = MutableStateFlow<Result<UserInfo, Throwable>?>(null)
    /**
     * extraBufferCapacity 8 lets tryEmit succeed without suspending until eight events are waiting
     * for slow collectors; with no collector at all, the event is dropped.
     */
    private val sessionEvents = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 8)

    override fun getAccessToken() = accessToken

    override fun getRefreshTokenValue() = refreshToken

    /**
     * Only sets the fields; it neither loads the user nor emits an event.
     */
    override suspend fun storeTokens(accessToken: String, refreshToken: String) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    override suspend fun observeUserInfo(): StateFlow<Result<UserInfo, Throwable>?> = userInfo

    /**
     * Fetches the profile for the given token without changing any state; applying the result is a
     * separate step.
     */
    override suspend fun signInWithToken(token: String): Result<UserInfo, Throwable> =
        loginRadiusCall { authenticationApi.getProfile(token, it) }.map { it.toUserInfo() }

    override suspend fun signOut() {
        if (accessToken.isNotEmpty()) {
            // The result of the invalidation is ignored, so the local tokens and user info are
            // cleared whether or not the server call succeeded.
            loginRadiusCall<Boolean> { authenticationApi.invalidateAccessToken(accessToken, it) }
        }
        storeTokens("", "")
        resetState()
    }

    override fun isSignedIn() = userInfo.value is Ok

    /**
     * emailVerified must be exactly true; null or false counts as unverified.
     */
    override fun isVerified() = isSignedIn() && (userInfo.value as? Ok)?.value?.emailVerified == true

    /**
     * Takes the first entry of accounts, or an empty string when signed out or when there are no
     * entries.
     */
    override fun getEmail() = (userInfo.value as? Ok)?.value?.accounts?.firstOrNull().orEmpty()

    override fun hasStoredSession() = accessToken.isNotEmpty()

    /**
     * Both are needed: tokens without a loaded user, as right after storeTokens, are not yet a
     * valid session.
     */
    override fun isSessionValid() = hasStoredSession() && isSignedIn()

    // A stored session whose user is not loaded yet is signed in again from its access token.
    override suspend fun ensureSession() {
        // Does nothing when already signed in or when there is no token; a failed fetch leaves an
        // Err in userInfo.
        if (hasStoredSession() && !isSignedIn()) {
            applyUserInfoResult(signInWithToken(accessToken), ssoOrigin ?: SsoEventOrigin.Onboarding)
        }
    }

    override fun resetState() {
        userInfo.value = null
    }

    override suspend fun observeSessionEvents(): Flow<AuthEvent> = sessionEvents

    override suspend fun cacheUserInfo(userInfo: UserInfo) {
        this.userInfo.value = Ok(userInfo)
    }

    override suspend fun applyUserInfoResult(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) {
        userInfo.value = userInfoResult
        if (userInfoResult is Ok) {
            // Only a success emits, and it carries the origin passed in here, not the tracked one.
            sessionEvents.tryEmit(AuthEvent.Login(ssoOrigin))
        }
    }

    override fun getInstallationId() = installationStore.getInstallationIdentifier()

    override fun trackSsoOrigin(ssoEventOrigin: SsoEventOrigin) {
        ssoOrigin = ssoEventOrigin
    }

    /**
     * Uses the stored token and returns only the uid, leaving the session state unchanged.
     */
    override suspend fun fetchCurrentUser(): Result<User, Throwable> =
        loginRadiusCall { authenticationApi.getProfile(accessToken, it) }.map { User(it.uid) }

    override suspend fun loadUserInfo(accessToken: String): Result<UserInfo?, Throwable> = signInWithToken(accessToken)

    override suspend fun handleUserInfoResult(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) =
        applyUserInfoResult(result, ssoOrigin)

    /**
     * A missing result is reported as Ok(null) rather than as an error.
     */
    override fun getUserInfoResult(): Result<UserInfo?, Throwable?> = userInfo.value ?: Ok(null)

    override suspend fun saveUserInfo(userInfo: UserInfo) = cacheUserInfo(userInfo)

    // The main screen's view of the same session: the failure of the last sign-in is the message
    // waiting to be shown.
    override val authErrorNotification: String?
        get() = (userInfo.value as? Err)?.error?.message

    override fun isLoggedIn() = isSignedIn()

    /**
     * Performs the same restore as ensureSession without its checks, so it fetches even when
     * already signed in or when the token is empty.
     */
    override suspend fun loadUser() =
        applyUserInfoResult(signInWithToken(accessToken), ssoOrigin ?: SsoEventOrigin.Onboarding)

    /**
     * Signed out becomes an Err, so this flow never emits null; because the StateFlow conflates,
     * collectors may miss intermediate values.
     */
    override fun userInfoFlow(): Flow<Result<UserInfo, Throwable>> =
        userInfo.map { it ?: Err(IllegalStateException("Signed out")) }

    override suspend fun logout() = signOut()

    private fun LoginRadiusUltimateUserProfile.toUserInfo() = UserInfo(uid, fullName, imageUrl, email, emailVerified)
}
