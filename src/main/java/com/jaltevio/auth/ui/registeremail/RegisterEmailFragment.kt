/*
 * Registration form: a click reads the name, e-mail and password fields and passes them, with the
 * ssoOrigin argument, to the view model. The view's coroutine collects the view model's result. An
 * Err puts its message on the e-mail field, while an Ok sends RESULT_OK and the e-mail back and
 * pops this screen.
 */
package com.jaltevio.auth.ui.registeremail

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.base.BaseFragment
import com.jaltevio.domain.model.auth.SsoEventOrigin
import kotlinx.coroutines.launch

/**
 * The registration form of the sign-in sheet (the entry screen's Register, argument ssoOrigin).
 * A created account goes back to the entry screen as the register_email_request result, which
 * goes on to the account-created screen.
 */
class RegisterEmailFragment : BaseFragment(R.layout.fragment_register_email) {

    private val viewModel by viewModels<RegisterEmailViewModel>()

    // Nothing to inject: the view model comes from the graph through the base's factory.
    override fun inject() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (parentFragment?.parentFragment as AuthContainerFragment).showBackArrow()
        // The ssoOrigin argument is required; without it the cast of null fails.
        val ssoOrigin = requireArguments().getSerializable("ssoOrigin") as SsoEventOrigin
        view.findViewById<View>(R.id.registerButton).setOnClickListener {
            viewModel.register(text(R.id.nameInputLayout), text(R.id.emailInputLayout), text(R.id.passwordInputLayout), ssoOrigin)
        }
        // Collection runs only while the view exists. The StateFlow gives each new collector its
        // latest value first, so the initial null just clears the e-mail error.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.result.collect { result ->
                field(R.id.emailInputLayout).error = (result as? Err)?.error?.message
                if (result is Ok) {
                    setFragmentResult("register_email_request", bundleOf("request_result" to RESULT_OK, "email" to text(R.id.emailInputLayout)))
                    findNavController().popBackStack()
                }
            }
        }
    }

    private fun field(id: Int): TextInputLayout = requireView().findViewById(id)

    /**
     * Gives empty text when the layout has no EditText.
     */
    private fun text(id: Int) = field(id).editText?.text?.toString().orEmpty()
}
