/*
 * Wraps each action of the auth entry screen as a private NavDirections value that callers reach
 * only through the companion's factories. Every read of arguments builds a fresh Bundle, with the
 * Serializable origin always under the key ssoOrigin.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jaltevio.auth.R
import com.jaltevio.domain.model.auth.SsoEventOrigin

/**
 * Where the auth entry screen leads inside the nested auth graph. The argument names are those of
 * the destinations (the e-mail login screen, the subscription screen, the email screen).
 */
class AuthEntryDirections private constructor() {
    private data class ToSignIn(val ssoOrigin: SsoEventOrigin, val displayBackButton: Boolean) : NavDirections {
        /**
         * The id names an action, not a destination, so NavController resolves it among the
         * actions reachable from the current destination.
         */
        override val actionId: Int = R.id.toSignIn

        override val arguments: Bundle
            get() = Bundle().apply {
                putSerializable("ssoOrigin", ssoOrigin)
                putBoolean("displayBackButton", displayBackButton)
            }
    }

    private data class ToSubscribe(val ssoOrigin: SsoEventOrigin) : NavDirections {
        override val actionId: Int = R.id.toSubscribe

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("ssoOrigin", ssoOrigin) }
    }

    private data class ToEmail(val email: String, val ssoOrigin: SsoEventOrigin) : NavDirections {
        override val actionId: Int = R.id.toEmail

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("email", email)
                putSerializable("ssoOrigin", ssoOrigin)
            }
    }

    /**
     * The factories return the NavDirections interface so the concrete classes stay private, and
     * every call builds a new value.
     */
    companion object {
        fun toSignIn(ssoOrigin: SsoEventOrigin, displayBackButton: Boolean): NavDirections =
            ToSignIn(ssoOrigin, displayBackButton)

        fun toSubscribe(ssoOrigin: SsoEventOrigin): NavDirections = ToSubscribe(ssoOrigin)

        fun toEmail(email: String, ssoOrigin: SsoEventOrigin): NavDirections = ToEmail(email, ssoOrigin)
    }
}
