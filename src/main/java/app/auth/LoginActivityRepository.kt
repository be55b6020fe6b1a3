package app.auth

import authmodel.LoginResult
import authmodel.SocialNetwork
import com.jaltevio.domain.model.auth.LoginParams
import com.github.michaelbull.result.Result
import social.SocialLoginProvider

interface LoginActivityRepository {
    suspend fun login(loginParams: LoginParams): Result<LoginResult, Throwable>
    /**
     * Not suspending, unlike login, so it can be called outside a coroutine.
     */
    fun signOutFrom(socialNetwork: SocialNetwork)

    /**
     * Notes that the user chose a social sign-in (the auth entry screen's Google button).
     */
    fun recordLoginActivity(provider: SocialLoginProvider)
}
