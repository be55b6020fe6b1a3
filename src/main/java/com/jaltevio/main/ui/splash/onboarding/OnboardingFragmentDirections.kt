/*
 * Builds the NavDirections from onboarding to the sign-in sheet. The SSO origin and the auth entry
 * travel as Serializable arguments.
 */
package com.jaltevio.main.ui.splash.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.main.R

class OnboardingFragmentDirections private constructor() {
    /**
     * A data class, so two directions with equal origin and entry compare equal.
     */
    private data class ActionToAuth(
        val ssoOrigin: SsoEventOrigin,
        val authEntry: AuthEntry
    ) : NavDirections {
        /**
         * The splash graph's action from onboarding to the sign-in sheet (authContainerFragment).
         */
        override val actionId: Int = R.id.actionToAuth

        /**
         * The getter builds a new Bundle on every read rather than caching one.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The key names are the ones the auth container reads from its arguments.
                result.putSerializable("ssoOrigin", this.ssoOrigin)
                // putSerializable requires both SsoEventOrigin and AuthEntry to implement
                // Serializable.
                result.putSerializable("authEntry", this.authEntry)
                return result
            }
    }

    companion object {
        fun actionToAuth(ssoOrigin: SsoEventOrigin, authEntry: AuthEntry): NavDirections =
            ActionToAuth(ssoOrigin, authEntry)
    }
}
