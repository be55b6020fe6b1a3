/*
 * Defines the user actions on the forgot-password screen: going back, or asking for a reset for a
 * given email.
 */
package com.jaltevio.auth.ui.forgotpassword

sealed class ForgotPasswordAction {
    object BackClicked : ForgotPasswordAction()

    data class ResetPasswordClicked(val email: String) : ForgotPasswordAction()
}
