/*
 * Reads the screen's arguments from a navigation bundle.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The account-created screen's arguments: the new account's e-mail and the main screen's flow to
 * go on to (the home feed unless given).
 */
data class AccountCreatedFragmentArgs(val email: String, val flowId: Int) : NavArgs {
    companion object {
        /**
         * A bundle without email throws IllegalArgumentException. A missing flowId falls back to
         * homeFeedFlow, so a bundle holding only email still yields valid args.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountCreatedFragmentArgs = AccountCreatedFragmentArgs(
            requireNotNull(bundle.getString("email")) { "Required argument \"email\" is missing" },
            bundle.getInt("flowId", com.jaltevio.auth.R.id.homeFeedFlow)
        )
    }
}
