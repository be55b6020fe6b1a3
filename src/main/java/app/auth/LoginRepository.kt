package app.auth

import authmodel.User
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import com.github.michaelbull.result.Result

/**
 * Token getters are synchronous, while storage and session work is suspending.
 */
interface LoginRepository {
    /**
     * Returns a plain String, not the AccessToken or RefreshToken wrapper types.
     */
    fun getAccessToken(): String
    fun getRefreshTokenValue(): String
    suspend fun storeTokens(accessToken: String, refreshToken: String)

    /**
     * The StateFlow value is nullable, so collectors must handle null as well as success and
     * failure.
     */
    suspend fun observeUserInfo(): StateFlow<Result<UserInfo, Throwable>?>

    suspend fun signInWithToken(token: String): Result<UserInfo, Throwable>

    suspend fun signOut()
    fun isSignedIn(): Boolean

    /**
     * Whether the signed-in account has confirmed its email; an unconfirmed one may not follow
     * topics.
     */
    fun isVerified(): Boolean

    /**
     * The signed-in account's email, handed to the sign-in screen that asks to confirm it.
     */
    fun getEmail(): String
    fun hasStoredSession(): Boolean
    fun isSessionValid(): Boolean
    suspend fun ensureSession()

    /**
     * Not suspending, so it can be called without a coroutine.
     */
    fun resetState()

    suspend fun observeSessionEvents(): Flow<AuthEvent>
    suspend fun cacheUserInfo(userInfo: UserInfo)
    /**
     * Takes a whole Result, so callers can pass a failure through without unwrapping it.
     */
    suspend fun applyUserInfoResult(userInfoResult: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)
    fun getInstallationId(): String

    fun trackSsoOrigin(ssoEventOrigin: SsoEventOrigin)

    /**
     * Fetch current user information
     */
    suspend fun fetchCurrentUser(): Result<User, Throwable>

    /**
     * Load user info from the given access token
     */
    suspend fun loadUserInfo(accessToken: String): Result<UserInfo?, Throwable>

    /**
     * Handle a user info result
     */
    suspend fun handleUserInfoResult(result: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin)

    /**
     * Get current user info result
     */
    fun getUserInfoResult(): Result<UserInfo?, Throwable?>

    /**
     * Save user info data
     */
    suspend fun saveUserInfo(userInfo: UserInfo)


}
