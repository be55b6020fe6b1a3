/*
 * A sealed, Serializable set of sign-in start screens, so a when over it can be exhaustive; two
 * cases carry an email.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

/**
 * The screen the sign-in flow opens on.
 */
sealed class AuthEntry : Serializable {
    data object Default : AuthEntry()
    data object LoginEmail : AuthEntry()
    data class ForgotPassword(val email: String) : AuthEntry()
    data class AccountCreated(val email: String) : AuthEntry()
}
