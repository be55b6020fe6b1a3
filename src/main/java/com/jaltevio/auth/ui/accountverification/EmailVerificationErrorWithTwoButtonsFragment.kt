/*
 * Reuses showError for the title, message and positive button, then also fills and shows the
 * negative button of the shared error layout.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jaltevio.auth.R

/**
 * An error the reader can retry (no connection): its positive button leaves the check for later
 * and closes the screen, its negative one starts the check again from the first screen.
 */
class EmailVerificationErrorWithTwoButtonsFragment :
    HiltEmailVerificationErrorWithTwoButtonsFragment(R.layout.fragment_email_verification_error) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showError(view) { requireActivity().finish() }
        // Made visible here, since the single-button screen never touches it; its text comes from
        // negativeButtonText. A click walks two parents up, which throws if either parent is
        // missing or if the grandparent is not an EmailVerificationFragment. It then sends
        // Dismiss, so the executor returns to the initial screen.
        view.findViewById<TextView>(R.id.negativeButton).apply {
            visibility = View.VISIBLE
            text = requireArguments().getString("negativeButtonText")
            // This screen sits in the verification screen's nested host.
            setOnClickListener { (requireParentFragment().requireParentFragment() as EmailVerificationFragment).emitEvent(VerificationEvent.Dismiss) }
        }
    }
}
