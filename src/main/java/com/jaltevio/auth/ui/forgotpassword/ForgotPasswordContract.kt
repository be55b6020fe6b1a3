/*
 * The screen disables its reset button while Loading, puts an error on the field for Error, and
 * shows the sent notice and the back button only on Success.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordIntent
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordState
import com.jaltevio.domain.model.auth.AuthException

/**
 * The forgot-password store: a reset e-mail is requested for the given address.
 */
interface ForgotPasswordContract : Store<ForgotPasswordIntent, ForgotPasswordState, Nothing> {
    sealed class ForgotPasswordIntent {
        data class ResetPassword(val email: String) : ForgotPasswordIntent()
        object Dismiss : ForgotPasswordIntent()
    }

    sealed class ForgotPasswordState {
        object Idle : ForgotPasswordState()
        object Loading : ForgotPasswordState()
        object Success : ForgotPasswordState()
        data class Error(val reason: ErrorReason) : ForgotPasswordState()

        /**
         * ApiError carries the service's exception, whose message the screen shows. UnknownError
         * has no detail, so the screen shows a generic text.
         */
        sealed class ErrorReason {
            data class ApiError(val error: AuthException) : ErrorReason()
            object UnknownError : ErrorReason()
        }
    }
}
