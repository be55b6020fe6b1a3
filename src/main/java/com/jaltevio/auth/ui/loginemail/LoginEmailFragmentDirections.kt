/*
 * Builds the navigation action to the forgot password screen, packing the email and the
 * displayBackButton flag into the Bundle read by the navigation component.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import androidx.navigation.NavDirections
import auth.R

class LoginEmailFragmentDirections private constructor() {
    private data class ActionForgotPassword(
        val email: String,
        val displayBackButton: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.actionForgotPassword

        /**
         * A new Bundle is built on each read, keyed by the argument names.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                result.putBoolean("displayBackButton", this.displayBackButton)
                return result
            }
    }

    companion object {
        fun actionForgotPassword(email: String, displayBackButton: Boolean): NavDirections =
            ActionForgotPassword(email, displayBackButton)
    }
}
