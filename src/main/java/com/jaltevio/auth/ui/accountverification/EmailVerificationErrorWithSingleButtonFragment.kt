/*
 * Shows one error from its arguments, with a single button that finishes the activity; showError
 * fills any fragment's error screen the same way.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jaltevio.auth.R

/**
 * The service's refusal of the link (title, message and the button's text in the arguments); the
 * button closes the screen.
 */
class EmailVerificationErrorWithSingleButtonFragment :
    HiltEmailVerificationErrorWithSingleButtonFragment(R.layout.fragment_email_verification_error) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showError(view) { requireActivity().finish() }
    }
}

/** Fills an error screen from its arguments; the positive button does onPositive. */
internal fun androidx.fragment.app.Fragment.showError(view: View, onPositive: () -> Unit) {
    // Throws IllegalStateException if the fragment has no arguments; a missing key gives a null
    // string, which shows as empty text.
    val args = requireArguments()
    // The keys match the bundle that EmailVerificationExecutor builds for ShowDialog and
    // ShowDialogWithAction.
    view.findViewById<TextView>(R.id.title).text = args.getString("title")
    view.findViewById<TextView>(R.id.text).text = args.getString("message")
    view.findViewById<TextView>(R.id.button).apply {
        text = args.getString("positiveButtonText")
        setOnClickListener { onPositive() }
    }
}
