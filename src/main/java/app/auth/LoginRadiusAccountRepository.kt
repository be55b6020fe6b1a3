/*
 * Adapts AccountRepository calls to LoginRadius AuthenticationAPI callbacks through
 * loginRadiusCall, and maps the SDK's answers to the app's UserInfo or to Unit. Calls that send an
 * e-mail with a link pass one of the two app-scheme URLs in the companion. Profile edits are
 * answered at once with an UnsupportedOperationException error and make no network call.
 */
package app.auth

import authmodel.FieldValue
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI

/**
 * The account calls of the sign-in screens against LoginRadius. The reset and verification
 * e-mails link back to the app's update-password and e-mail verification screens.
 */
class LoginRadiusAccountRepository(
    private val authenticationApi: AuthenticationAPI
) : AccountRepository {
    /**
     * The Boolean from the SDK's callback is returned as it is; a failed request becomes an
     * AuthException error.
     */
    override suspend fun sendPasswordResetEmail(email: String): Result<Boolean, Throwable> =
        loginRadiusCall { authenticationApi.forgotPassword(email, RESET_PASSWORD_URL, it) }

    // No screen of the app changes these.
    override suspend fun updateNickname(nickname: String): Result<Boolean, Throwable> = notOffered()

    /**
     * Like the other profile edits, this returns the error without touching the API.
     */
    override suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable> = notOffered()

    override suspend fun updateNicknameWithToken(accessToken: String, nickname: String): Result<Boolean, Throwable> = notOffered()

    /**
     * The update-password screen's call, with the token of the reset e-mail's link.
     */
    override suspend fun changePassword(accessToken: String, newPassword: String, confirmPassword: String): Result<Boolean, Throwable> =
        loginRadiusCall { authenticationApi.resetPassword(accessToken, newPassword, it) }

    /**
     * The e-mail verification screen's call, with the token of the verification e-mail's link.
     */
    override suspend fun verifyAccount(verifyToken: String): Result<UserInfo, Throwable> =
        loginRadiusCall { authenticationApi.verifyEmail(verifyToken, it) }.map { UserInfo(it.uid, it.fullName, it.imageUrl, it.email, it.emailVerified) }

    /**
     * map { } drops the SDK's Boolean, so callers only see success or the error.
     */
    override suspend fun deleteAccount(accessToken: String, confirmationEmail: String): Result<Unit, Throwable> =
        loginRadiusCall<Boolean> { authenticationApi.deleteAccount(accessToken, confirmationEmail, it) }.map { }

    /**
     * The new e-mail links to the same verification screen as the one sent at registration.
     */
    override suspend fun resendVerification(email: String): Result<Unit, Throwable> =
        loginRadiusCall<Boolean> { authenticationApi.resendVerification(email, VERIFICATION_URL, it) }.map { }

    /**
     * The registration form's fields (email, password, fullName) create the account.
     */
    override suspend fun submitProfileFields(fieldValues: Map<String, FieldValue>, ssoEventOrigin: SsoEventOrigin): Result<UserInfo, Throwable> =
        loginRadiusCall {
            // A missing email or password is sent as an empty string, which leaves the check to
            // the service; fullName stays null when it is absent.
            authenticationApi.register(
                fieldValues["email"]?.value.orEmpty(), fieldValues["password"]?.value.orEmpty(), fieldValues["fullName"]?.value,
                VERIFICATION_URL, it
            )
        }.map { UserInfo(it.uid, it.fullName, it.imageUrl, it.email) }

    /**
     * Err carries the exception as a value; nothing is thrown.
     */
    private fun notOffered() = Err(UnsupportedOperationException("No screen of the app offers this"))

    private companion object {
        const val RESET_PASSWORD_URL = "reachapp://updatePassword"
        const val VERIFICATION_URL = "reachapp://emailVerification"
    }
}
