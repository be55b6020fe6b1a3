// Stands in for the LoginRadius Android SDK's AuthenticationAPI (the identity service; its SDK is
// not served here). Accounts and issued tokens are kept in memory; nothing goes over a network.
// Only the calls the app's repositories make: e-mail login, profile by access token, sign-out.
package com.loginradius.androidsdk.api

import com.loginradius.androidsdk.response.AsyncHandler
import com.loginradius.androidsdk.response.LoginData
import com.loginradius.androidsdk.response.LoginRadiusUltimateUserProfile
import java.util.UUID

class AuthenticationAPI {
    private class Account(val password: String, val profile: LoginRadiusUltimateUserProfile)

    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, LoginRadiusUltimateUserProfile>()

    /**
     * Creates an account as the service's registration would, its e-mail confirmed or not yet;
     * returns its uid.
     */
    fun register(email: String, password: String, fullName: String?, emailVerified: Boolean = false): String {
        val uid = UUID.randomUUID().toString()
        accounts[email.lowercase()] = Account(password, LoginRadiusUltimateUserProfile(uid, fullName, null, listOf(email), emailVerified))
        return uid
    }

    fun login(email: String, password: String, handler: AsyncHandler<LoginData>) {
        val account = accounts[email.lowercase()]
        when {
            account == null -> handler.onFailure(Throwable("The email address is not registered"), ERROR_UNKNOWN_EMAIL)
            account.password != password -> handler.onFailure(Throwable("The password is invalid"), ERROR_WRONG_PASSWORD)
            else -> {
                val accessToken = UUID.randomUUID().toString()
                sessions[accessToken] = account.profile
                handler.onSuccess(LoginData(accessToken, UUID.randomUUID().toString(), account.profile))
            }
        }
    }

    fun getProfile(accessToken: String, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        val profile = sessions[accessToken]
        if (profile == null) {
            handler.onFailure(Throwable("The access token is invalid"), ERROR_INVALID_TOKEN)
        } else {
            handler.onSuccess(profile)
        }
    }

    fun invalidateAccessToken(accessToken: String, handler: AsyncHandler<Boolean>) {
        handler.onSuccess(sessions.remove(accessToken) != null)
    }

    companion object {
        const val ERROR_INVALID_TOKEN = "905"
        const val ERROR_UNKNOWN_EMAIL = "938"
        const val ERROR_WRONG_PASSWORD = "1200"
    }
}
