/*
 * Defines the account-created screen's two output types; Idle is the model its store starts with.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.domain.model.auth.AuthException

/**
 * What the account-created screen renders (Model) and the one-off effects it carries out
 * (SideEffect).
 */
interface AccountCreatedContract {
    sealed class Model {
        object Idle : Model()
        /** The reader went to their e-mail: the screen moves on to the flow a moment later. */
        object Loading : Model()
        /**
         * Holds the AuthException from a failed resend.
         */
        data class Error(val exception: AuthException) : Model()
    }

    sealed class SideEffect {
        object ShowResendingToast : SideEffect()
        object NavigateToFlow : SideEffect()
    }
}
