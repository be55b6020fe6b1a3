// Stands in for the LoginRadius Android SDK's AuthenticationAPI (the identity service; its SDK is
// not served here). Accounts and issued tokens are kept in memory; nothing goes over a network.
// Only the calls the app's repositories make: registration, e-mail login, profile by access token,
// sign-out, setting a new password by reset token, the verification and password reset e-mails
// (their links kept in sentEmails, as the reader's mailbox would get them), confirming an e-mail by
// its link's token and deleting the signed-in account.
package com.loginradius.androidsdk.api

import com.loginradius.androidsdk.response.AsyncHandler
import com.loginradius.androidsdk.response.LoginData
import com.loginradius.androidsdk.response.LoginRadiusUltimateUserProfile
import java.util.UUID

/**
 * Every handler here is called before the method returns, on the caller's thread, while the SDK
 * calls back only after its request to the LoginRadius service completes.
 */
class AuthenticationAPI {
    private class Account(val password: String, val profile: LoginRadiusUltimateUserProfile)

    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, LoginRadiusUltimateUserProfile>()
    private val resetTokens = mutableMapOf<String, String>()
    private val verificationTokens = mutableMapOf<String, String>()
    private val usedVerificationTokens = mutableSetOf<String>()

    /** The e-mails the service has sent: address to the link in it. */
    val sentEmails = mutableListOf<Pair<String, String>>()

    /**
     * Creates an account as the service's registration would, its e-mail confirmed or not yet;
     * returns its uid.
     */
    fun register(email: String, password: String, fullName: String?, emailVerified: Boolean = false): String {
        val uid = UUID.randomUUID().toString()
        accounts[email.lowercase()] = Account(password, LoginRadiusUltimateUserProfile(uid, fullName, null, listOf(email), emailVerified))
        return uid
    }

    /**
     * The registration form's call: the e-mail must look like one and be free, the password must
     * not be empty; the new account is sent its verification e-mail.
     */
    fun register(email: String, password: String, fullName: String?, verificationUrl: String, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        when {
            !EMAIL.matches(email) -> handler.onFailure(Throwable("The email address is invalid"), ERROR_INVALID_EMAIL)
            password.isEmpty() -> handler.onFailure(Throwable("The password is required"), ERROR_INVALID_PASSWORD)
            accounts.containsKey(email.lowercase()) -> handler.onFailure(Throwable("The email address is already registered"), ERROR_EMAIL_TAKEN)
            else -> {
                register(email, password, fullName)
                resendVerification(email, verificationUrl, object : AsyncHandler<Boolean> {
                    override fun onSuccess(data: Boolean) = Unit
                    override fun onFailure(error: Throwable, errorcode: String) = Unit
                })
                handler.onSuccess(accounts.getValue(email.lowercase()).profile)
            }
        }
    }

    fun resendVerification(email: String, verificationUrl: String, handler: AsyncHandler<Boolean>) =
        mailLink(email, verificationUrl, verificationTokens, handler)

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

    fun forgotPassword(email: String, resetPasswordUrl: String, handler: AsyncHandler<Boolean>) =
        mailLink(email, resetPasswordUrl, resetTokens, handler)

    /** Mails the account a link carrying a new token, which tokens keeps for the link's use. */
    private fun mailLink(email: String, url: String, tokens: MutableMap<String, String>, handler: AsyncHandler<Boolean>) {
        if (accounts[email.lowercase()] == null) {
            handler.onFailure(Throwable("The email address is not registered"), ERROR_UNKNOWN_EMAIL)
        } else {
            val token = UUID.randomUUID().toString()
            tokens[token] = email.lowercase()
            sentEmails += email to "$url?token=$token"
            handler.onSuccess(true)
        }
    }

    /** Sets a new password with the token of a reset e-mail; a token serves once. */
    fun resetPassword(resetToken: String, password: String, handler: AsyncHandler<Boolean>) {
        val email = resetTokens.remove(resetToken)
        if (email == null) {
            handler.onFailure(Throwable("The password reset token is invalid or has expired"), ERROR_INVALID_TOKEN)
        } else {
            val account = accounts.getValue(email)
            accounts[email] = Account(password, account.profile)
            handler.onSuccess(true)
        }
    }

    /**
     * Confirms the e-mail of the verification link's token; a token serves once, and the sessions
     * of the account see it confirmed.
     */
    fun verifyEmail(verificationToken: String, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        val email = verificationTokens[verificationToken]
        val account = email?.let { accounts[it] }
        when {
            verificationToken in usedVerificationTokens -> handler.onFailure(Throwable("The link has already been used"), ERROR_USED_LINK)
            email == null -> handler.onFailure(Throwable("The link is invalid"), ERROR_INVALID_LINK)
            account == null -> handler.onFailure(Throwable("The account does not exist"), ERROR_NO_ACCOUNT)
            account.profile.emailVerified -> handler.onFailure(Throwable("The email address is already verified"), ERROR_ALREADY_VERIFIED)
            else -> {
                verificationTokens.remove(verificationToken)
                usedVerificationTokens += verificationToken
                val profile = account.profile.run { LoginRadiusUltimateUserProfile(uid, fullName, imageUrl, this.email, true) }
                accounts[email] = Account(account.password, profile)
                sessions.replaceAll { _, session -> if (session.uid == profile.uid) profile else session }
                handler.onSuccess(profile)
            }
        }
    }

    /**
     * Deletes the account signed in with the access token once the reader has typed its e-mail
     * address to confirm, and ends all of its sessions.
     */
    fun deleteAccount(accessToken: String, confirmationEmail: String, handler: AsyncHandler<Boolean>) {
        val profile = sessions[accessToken]
        if (profile == null) {
            handler.onFailure(Throwable("The access token is invalid"), ERROR_INVALID_TOKEN)
        } else if (profile.email.none { it.equals(confirmationEmail.trim(), ignoreCase = true) }) {
            handler.onFailure(Throwable("The email address is not the account's"), ERROR_INVALID_EMAIL)
        } else {
            accounts.values.removeAll { it.profile.uid == profile.uid }
            sessions.values.removeAll { it.uid == profile.uid }
            handler.onSuccess(true)
        }
    }

    fun getProfile(accessToken: String, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        // An access token stays valid here until it is invalidated or its account is deleted,
        // while the service's access tokens also expire after a set lifetime.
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
        const val ERROR_INVALID_EMAIL = "1001"
        const val ERROR_INVALID_PASSWORD = "1002"
        const val ERROR_EMAIL_TAKEN = "936"

        // The verification service's codes, as the verification screen reads them.
        const val ERROR_NO_ACCOUNT = "-21"
        const val ERROR_ALREADY_VERIFIED = "-27"
        const val ERROR_INVALID_LINK = "-30"
        const val ERROR_USED_LINK = "-31"

        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
