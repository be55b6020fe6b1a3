/*
 * Injects SubscriptionStatus. Once the view exists, it sets the subscriber note's visibility and
 * makes the button finish the host activity.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import app.config.SubscriptionStatus
import com.jaltevio.auth.R
import javax.inject.Inject

/**
 * Shown when the link verifies the account of a reader who is not signed in here: the account is
 * ready, and its button closes the screen. A reader who is already a subscriber is told that too.
 */
class EmailVerificationAccountCreatedFragment :
    HiltEmailVerificationAccountCreatedFragment(R.layout.fragment_email_verification_account_created) {

    /**
     * Filled by field injection; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var subscriptionStatus: SubscriptionStatus

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once here, so a later change of subscription does not update the note.
        view.findViewById<View>(R.id.subscriberText).visibility = if (subscriptionStatus.isSubscribed) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.button).setOnClickListener { requireActivity().finish() }
    }
}
