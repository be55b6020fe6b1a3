/*
 * Shows a fixed title and text from string resources, and its single button closes the host
 * activity.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import android.view.View
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentEmailVerificationSuccessBinding
import viewbinding.viewBinding

internal class EmailVerificationSuccessFragment : BaseBindingFragment(
    R.layout.fragment_email_verification_success,
) {

    private val binding by viewBinding(FragmentEmailVerificationSuccessBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = getString(R.string.trinity_mirror_update_password_success_title)
        binding.text.text = getString(R.string.trinity_mirror_update_password_success_text)

        // The tap finishes the whole activity instead of navigating back, which ends the flow.
        binding.button.setOnClickListener { _ ->
            requireActivity().finish()
        }
    }
}
