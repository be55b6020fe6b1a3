/*
 * Each event maps to one executor branch: a Loading model, a resend with its toast, or navigation
 * to the flow.
 */
package com.jaltevio.auth.ui.accountcreated

/**
 * What the account-created screen sends to its view model.
 */
sealed class AccountCreatedEvent {
    data class OpenEmailApp(val email: String) : AccountCreatedEvent()
    object Resend : AccountCreatedEvent()
    object AutoNavigate : AccountCreatedEvent()
}
