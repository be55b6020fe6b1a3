/*
 * Navigation argument holder of the update-password screen, read from a Bundle.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The update-password screen's argument: the reset token from the link of the reset e-mail.
 */
data class UpdatePasswordFragmentArgs(val token: String) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException with that message when the bundle has no token.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            UpdatePasswordFragmentArgs(requireNotNull(bundle.getString("token")) { "Required argument \"token\" is missing" })
    }
}
