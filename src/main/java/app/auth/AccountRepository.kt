/*
 * Declares the suspending account operations, such as nickname, password, verification, deletion
 * and profile updates. Each returns a kotlin-result Result holding either the value or the
 * Throwable that caused the failure.
 */
package app.auth

import authmodel.FieldValue
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.github.michaelbull.result.Result

interface AccountRepository {
    suspend fun updateNickname(nickname: String): Result<Boolean, Throwable>

    suspend fun sendPasswordResetEmail(email: String): Result<Boolean, Throwable>

    suspend fun updateUserInfo(userInfo: UserInfo): Result<Boolean, Throwable>

    /**
     * The new password is passed twice, as typed and as confirmed.
     */
    suspend fun changePassword(accessToken: String, newPassword: String, confirmPassword: String): Result<Boolean, Throwable>

    /**
     * Unlike updateNickname, this takes the access token explicitly.
     */
    suspend fun updateNicknameWithToken(accessToken: String, nickname: String): Result<Boolean, Throwable>
    /**
     * Exchanges a verification token for the account's UserInfo rather than a Boolean.
     */
    suspend fun verifyAccount(verifyToken: String): Result<UserInfo, Throwable>

    suspend fun resendVerification(email: String): Result<Unit, Throwable>

    /** Deletes the account signed in with the access token, its e-mail address typed to confirm. */
    suspend fun deleteAccount(accessToken: String, confirmationEmail: String): Result<Unit, Throwable>

    /**
     * Sends the entered field values, keyed by string and tagged with the SSO origin, and returns
     * a UserInfo.
     */
    suspend fun submitProfileFields(fieldValues: Map<String, FieldValue>, ssoEventOrigin: SsoEventOrigin): Result<UserInfo, Throwable>
}
