/*
 * Checks ForgotPasswordStore, built from ForgotPasswordStoreHolder and ForgotPasswordExecutor,
 * against an AccountRepository whose reset call returns a fixed answer and records each address
 * asked for. Both dispatchers are Unconfined, so accept finishes the request and the state change
 * before it returns, and the state can be asserted at once. The tests map answers to states:
 * Ok(true) gives Success. An AuthException gives ApiError holding that exception. Ok(false) or any
 * other Throwable gives UnknownError.
 */
package com.jaltevio.auth.ui.forgotpassword

import app.auth.AccountRepository
import authmodel.FieldValue
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordIntent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordState
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordStoreTest {
    /**
     * Shared by every store a test builds; in the error test all three stores append here.
     */
    private val requested = mutableListOf<String>()

    /**
     * Builds a new store on each call, so each answer in a test starts from a fresh state.
     */
    private fun store(answer: Result<Boolean, Throwable>) =
        ForgotPasswordStoreHolder(DefaultStoreFactory(), ForgotPasswordExecutor(Accounts(answer, requested), Dispatchers.Unconfined, Dispatchers.Unconfined))
            .createStore()

    @Test
    fun resetEmailSentGivesSuccessAndDismissReturnsToIdle() {
        val store = store(Ok(true))

        store.accept(ForgotPasswordIntent.ResetPassword("reader@example.com"))

        assertEquals(listOf("reader@example.com"), requested)
        assertEquals(ForgotPasswordState.Success, store.state)
        store.accept(ForgotPasswordIntent.Dismiss)
        assertEquals(ForgotPasswordState.Idle, store.state)
    }

    @Test
    fun serviceErrorIsAnApiErrorAndOtherFailuresAreUnknown() {
        // The same exception instance is expected back inside the ApiError reason.
        val error = AuthException(938, "The email address is not registered", emptyList(), emptyList(), emptyList())
        val rejected = store(Err(error))
        rejected.accept(ForgotPasswordIntent.ResetPassword("nobody@example.com"))
        assertEquals(ForgotPasswordState.Error(ForgotPasswordState.ErrorReason.ApiError(error)), rejected.state)

        // Ok(false) is a call that completed but reports no mail sent, and it must not count as
        // Success.
        val notSent = store(Ok(false))
        notSent.accept(ForgotPasswordIntent.ResetPassword("reader@example.com"))
        assertEquals(ForgotPasswordState.Error(ForgotPasswordState.ErrorReason.UnknownError), notSent.state)

        val broken = store(Err(IllegalStateException("offline")))
        broken.accept(ForgotPasswordIntent.ResetPassword("reader@example.com"))
        assertEquals(ForgotPasswordState.Error(ForgotPasswordState.ErrorReason.UnknownError), broken.state)
    }

    /**
     * Only sendPasswordResetEmail is implemented. Every other member throws
     * UnsupportedOperationException, so any store path that reached one would fail the test.
     */
    private class Accounts(private val answer: Result<Boolean, Throwable>, private val requested: MutableList<String>) : AccountRepository {
        override suspend fun sendPasswordResetEmail(email: String): Result<Boolean, Throwable> {
            requested += email
            return answer
        }
        override suspend fun updateNickname(nickname: String) = throw UnsupportedOperationException()
        override suspend fun updateUserInfo(userInfo: UserInfo) = throw UnsupportedOperationException()
        override suspend fun changePassword(accessToken: String, newPassword: String, confirmPassword: String) = throw UnsupportedOperationException()
        override suspend fun updateNicknameWithToken(accessToken: String, nickname: String) = throw UnsupportedOperationException()
        override suspend fun verifyAccount(verifyToken: String) = throw UnsupportedOperationException()
        override suspend fun resendVerification(email: String) = throw UnsupportedOperationException()
        override suspend fun deleteAccount(accessToken: String, confirmationEmail: String) = throw UnsupportedOperationException()
        override suspend fun submitProfileFields(fieldValues: Map<String, FieldValue>, ssoEventOrigin: SsoEventOrigin) = throw UnsupportedOperationException()
    }
}
