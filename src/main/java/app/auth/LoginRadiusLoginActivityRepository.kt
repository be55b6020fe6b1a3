/*
 * Performs e-mail and password login through loginRadiusCall and keeps only the access and refresh
 * tokens from the SDK's answer. It also remembers, in memory only, the last social provider
 * chosen.
 */
package app.auth

import authmodel.LoginResult
import authmodel.SocialNetwork
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.jaltevio.domain.model.auth.LoginParams
import com.loginradius.androidsdk.api.AuthenticationAPI
import social.SocialLoginProvider

/**
 * E-mail login against LoginRadius; the tokens it returns are stored by LoginRepository.
 */
class LoginRadiusLoginActivityRepository(
    private val authenticationApi: AuthenticationAPI
) : LoginActivityRepository {
    /**
     * A failure comes back as the AuthException error built by loginRadiusCall; this class keeps
     * none of the tokens.
     */
    override suspend fun login(loginParams: LoginParams): Result<LoginResult, Throwable> =
        loginRadiusCall { authenticationApi.login(loginParams.email, loginParams.password, it) }
            .map { LoginResult(it.accessToken, it.refreshToken) }

    // An e-mail login opens no social-network session, so there is nothing to sign out from.
    override fun signOutFrom(socialNetwork: SocialNetwork) = Unit

    /**
     * The last social sign-in chosen, if any; the result of that sign-in arrives on LoginEvents.
     */
    var lastSocialLogin: SocialLoginProvider? = null
        /**
         * Only recordLoginActivity writes it and nothing here clears it, so it outlasts later
         * e-mail logins.
         */
        private set

    override fun recordLoginActivity(provider: SocialLoginProvider) {
        lastSocialLogin = provider
    }
}
