/*
 * Lists the messages whose mapping to state the forgot-password reducer defines; GenericError
 * carries the AuthException that becomes an API error state.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.jaltevio.domain.model.auth.AuthException

sealed class ForgotPasswordMessage {
    object Loading : ForgotPasswordMessage()
    data class GenericError(val error: AuthException) : ForgotPasswordMessage()
    object Success : ForgotPasswordMessage()
    object Failed : ForgotPasswordMessage()
    object Dismissed : ForgotPasswordMessage()
}
