/*
 * Renders the forgot-password state and emits the screen's actions as a stream that the view model
 * binds for each view lifecycle. It reaches two fragments up to the sheet's container to show or
 * hide the back arrow. It prefills the address only on a fresh creation. The back-to-login button
 * sends BackClicked before popping this screen.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.base.BaseFragment
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.ForgotPasswordState
import subjects.publishSubject

/**
 * The forgot-password screen of the sign-in sheet (destination forgotPasswordFragment, arguments
 * email and displayBackButton): the reader asks for a reset e-mail for an address.
 */
class ForgotPasswordFragment :
    BaseFragment(R.layout.fragment_forgot_password),
    ViewRenderer<ForgotPasswordState>,
    ViewEvents<ForgotPasswordAction> {

    private val viewModel by viewModels<ForgotPasswordViewModel>()
    /**
     * A publish subject delivers only to current subscribers. Clicks still reach the store,
     * because a click can only arrive after onViewCreated has bound the view model.
     */
    private val events = publishSubject<ForgotPasswordAction>()

    // Nothing to inject: the view model comes from the graph through the base's factory.
    override fun inject() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grandparent fragment must be an AuthContainerFragment; otherwise the cast throws,
        // including when either parent is null.
        val container = parentFragment?.parentFragment as AuthContainerFragment
        if (requireArguments().getBoolean("displayBackButton")) container.showBackArrow() else container.hideBackArrow()
        // Only on first creation, so after recreation the restored text the reader edited is not
        // overwritten by the argument.
        if (savedInstanceState == null) {
            emailInput.editText?.setText(requireArguments().getString("email"))
        }
        view.findViewById<Button>(R.id.resetPasswordButton).setOnClickListener {
            events.onNext(ForgotPasswordAction.ResetPasswordClicked(emailInput.editText?.text.toString()))
        }
        view.findViewById<Button>(R.id.backToLoginButton).setOnClickListener {
            events.onNext(ForgotPasswordAction.BackClicked)
            // BackClicked goes out before the pop, so the store receives Dismiss while this view
            // is still bound.
            findNavController().popBackStack()
        }
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun events(observer: Observer<ForgotPasswordAction>): Disposable = events.subscribe(observer)

    override fun render(model: ForgotPasswordState) {
        val view = requireView()
        // Every render sets every widget, so the screen follows only the latest state. For
        // example, Success clears the error and shows the notice and the back button, while
        // Loading only disables the reset button.
        view.findViewById<Button>(R.id.resetPasswordButton).isEnabled = model != ForgotPasswordState.Loading
        emailInput.error = when (model) {
            is ForgotPasswordState.Error -> when (val reason = model.reason) {
                is ForgotPasswordState.ErrorReason.ApiError -> reason.error.errorMessage
                ForgotPasswordState.ErrorReason.UnknownError -> getString(R.string.trinity_mirror_error_generic_error)
            }
            else -> null
        }
        view.findViewById<TextView>(R.id.resetPasswordSent).isVisible = model == ForgotPasswordState.Success
        view.findViewById<Button>(R.id.backToLoginButton).isVisible = model == ForgotPasswordState.Success
    }

    /**
     * Looked up on every access, so it may only be read while the view exists.
     */
    private val emailInput: TextInputLayout
        get() = requireView().findViewById(R.id.emailInputLayout)
}
