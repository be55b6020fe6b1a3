/*
 * Every case is a plain value, so events with equal fields compare equal. Token carries the link's
 * token, and Dismiss carries nothing. The two dialog cases differ only by the negative button's
 * label.
 */
package com.jaltevio.auth.ui.accountverification

/**
 * What the e-mail verification screen tells its store: the link's token once a screen is shown,
 * an error to show with one or two buttons, or a retry from the start.
 */
sealed class VerificationEvent {
    data class Token(val token: String) : VerificationEvent()

    data class ShowDialog(val title: String, val message: String, val positiveButtonText: String) : VerificationEvent()

    data class ShowDialogWithAction(
        val title: String,
        val message: String,
        val positiveButtonText: String,
        val negativeButtonText: String,
    ) : VerificationEvent()

    object Dismiss : VerificationEvent()
}
