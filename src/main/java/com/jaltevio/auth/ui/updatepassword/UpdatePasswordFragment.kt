/*
 * Shows a screen where the user sets a new password, using a token taken from the navigation
 * arguments. On submit, the fragment reads both password fields and pushes a ResetPasswordClicked
 * event into a subject. That subject is exposed through observeEvents to the view model, which is
 * bound in onViewCreated. Models come back through render, which switches among three containers:
 * the form, the completion panel and the error panel. Auth errors either mark the two input
 * layouts or replace the form with the error panel. The close, expand, done, error-close and back
 * actions all end in dismiss.
 */
package com.jaltevio.auth.ui.updatepassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.SideEffect
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.UpdatePasswordModel
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.sharedui.OnBackPressedDelegate
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentUpdatePasswordBinding
import errors.AuthErrorType
import extensions.hide
import extensions.show
import viewbinding.viewBinding
import loading.SsoLoadingIndicator as LoadingDialog
import mvi.EventSource
import mvi.ModelRenderer
import com.arkivanov.mvikotlin.core.rx.Observer as EventObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import resources.R
import subjects.publishSubject
import validation.Validator

@AndroidEntryPoint
class UpdatePasswordFragment :
    BaseUpdatePasswordFragment(R.layout.fragment_update_password),
    ModelRenderer<UpdatePasswordModel>,
    EventSource<UpdatePasswordFragment.Event> {

    // region Args
    private val navArgs by navArgs<UpdatePasswordFragmentArgs>()

    private val args get() = navArgs
    // endregion

    // region Events
    sealed class Event {
        /**
         * Carries the raw field values together with two error strings resolved from resources at
         * click time, so the receiver gets ready-made texts for the mismatch and empty cases.
         */
        data class ResetPasswordClicked(
            val token: String,
            val password: String,
            val confirmPassword: String,
            val notMatchingErrorText: String,
            val notEmptyErrorText: String
        ) : Event()
    }

    /**
     * sendEvent pushes into this subject, and observeEvents hands out subscriptions to it; nothing
     * else emits events.
     */
    private val events = publishSubject<Event>()

    fun sendEvent(event: Event) {
        events.onNext(event)
    }

    override fun observeEvents(observer: EventObserver<Event>): Subscription {
        return events.subscribe(observer)
    }
    // endregion

    // region ViewModel
    private val viewModel: UpdatePasswordViewModel by viewModels()
    // endregion

    // region Bindings
    private val binding by viewBinding(FragmentUpdatePasswordBinding::bind)

    private val verificationBinding get() = binding.layoutVerification

    private val verificationCompleteBinding get() = binding.layoutVerificationComplete

    private val errorBinding get() = binding.layoutError
    // endregion

    // region SubViews

    private val rootView get() = binding.root

    override fun getContentView(): View = rootView

    /**
     * Collapsed and expanded modes flip the same three views in opposite directions, so exactly
     * one of the expanded top area and the toolbar is visible after either call.
     */
    override fun showCollapsedContent() {
        binding.viewExpandedTop.hide()
        binding.toolbar.root.show()
        binding.ivExpand.hide()
    }

    override fun showExpandedContent() {
        binding.viewExpandedTop.show()
        binding.toolbar.root.hide()
        binding.ivExpand.show()
    }
    // endregion

    private val backPressedDelegate = OnBackPressedDelegate()

    // region Fragment Life Cycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the fragment's lifecycle rather than the view's, with dismiss as the back
        // action.
        registerBackHandler(activity, lifecycle, ::dismiss)

        verificationCompleteBinding.btnDone.setOnClickListener(::onFieldBackClick)

        // Passes this fragment, which is both the ModelRenderer and the EventSource, along with
        // the view's lifecycle in Essenty form.
        viewModel.onViewCreated(
            this,
            viewLifecycleOwner.essentyLifecycle()
        )

        setupPasswordValidation()
        setupOnBackPressed()

        // The toolbar offers only a close icon here; the back arrow stays hidden.
        binding.toolbar.ivBackArrow.hide()
        binding.toolbar.ivClose.show()
        binding.ivExpand.setOnClickListener(::onExpandClick)
        binding.toolbar.ivClose.setOnClickListener(::onCloseClick)
    }
    // endregion

    // Returns an empty string when the layout has no EditText
    private fun readText(textInputLayout: TextInputLayout): CharSequence {
        return textInputLayout.editText?.text?.toString() ?: ""
    }

    /**
     * Loading only shows the dialog and leaves the containers untouched. The SecondStep and Error
     * branches hide the dialog themselves, and Idle resets the panels so that only the form is
     * shown.
     */
    override fun render(model: UpdatePasswordModel) {
        when (model) {
            UpdatePasswordModel.Idle -> {
                verificationBinding.container.visibility = View.VISIBLE
                verificationCompleteBinding.container.visibility = View.GONE
                errorBinding.container.visibility = View.GONE
            }
            UpdatePasswordModel.Loading -> {
                LoadingDialog.show(requireActivity(), R.string.trinity_mirror_update_password_loading)
            }
            UpdatePasswordModel.Result.SecondStep -> {
                showSecondStep()
            }
            is UpdatePasswordModel.Result.Error -> {
                handleAuthError(model.authException)
            }
        }
    }

    /**
     * Only ClearErrors has an effect; any other side effect is ignored.
     */
    fun handleSideEffect(sideEffect: SideEffect) {
        if (sideEffect == SideEffect.ClearErrors) {
            clearErrors()
        }
    }

    private fun clearErrors() {
        verificationBinding.tilPassword.error = null
        verificationBinding.tilConfirmPassword.error = null
    }

    /**
     * The dialog is hidden first in every branch. A mismatch puts the same message on both fields,
     * and the empty-field and invalid-argument types set per-field messages. Any other type swaps
     * the form for the error panel.
     */
    private fun handleAuthError(authException: AuthException) {
        LoadingDialog.hide()

        when (authException.errorType) {
            AuthErrorType.FIELDS_MUT_BE_EQUAL -> {
                verificationBinding.tilPassword.error = authException.errorMessage
                verificationBinding.tilConfirmPassword.error = authException.errorMessage
            }
            AuthErrorType.FIELD_MUST_BE_NON_EMPTY -> {
                showFieldErrors(authException)
            }
            AuthErrorType.INVALID_ARGUMENT -> {
                showFieldErrors(authException)
            }
            else -> showErrorState()
        }
    }

    private fun showFieldErrors(authException: AuthException) {
        // fieldNames and fieldErrors are paired by position, so fieldErrors needs at least as many
        // entries as fieldNames. For example, names ["confirm_password"] with errors ["Required"]
        // set only the confirm layout. Names other than the two recognised ones are skipped.
        authException.fieldNames.withIndex().forEach { index ->
            if (index.value == "password") {
                verificationBinding.tilPassword.error = authException.fieldErrors[index.index]
            }

            if (index.value == "confirm_password") {
                verificationBinding.tilConfirmPassword.error = authException.fieldErrors[index.index]
            }
        }
    }

    private fun setupPasswordValidation() {
        verificationBinding.btnUpdatePassword.setOnClickListener(::onSubmitClick)

        verificationBinding.tilPassword.editText?.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Runs on every keystroke in the password field. The four validation labels are
                // refreshed from the current text, while the confirm field gets no live check.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    Validator.validate(
                        text.toString(),
                        binding.layoutVerification.tvPwdValidation1,
                        binding.layoutVerification.tvPwdValidation2,
                        binding.layoutVerification.tvPwdValidation3,
                        binding.layoutVerification.tvPwdValidation4
                    )
                }
            }
        )
    }

    private fun setupOnBackPressed() {
        registerBackHandler(
            activity = activity,
            lifecycle = lifecycle,
            onBackPressed = ::dismiss
        )
    }

    /**
     * Public so the back handler can be registered through this fragment. The delegate receives
     * the activity, which may be null, together with the lifecycle.
     */
    fun registerBackHandler(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) {
        backPressedDelegate.register(activity, lifecycle, onBackPressed)
    }

    /**
     * Done on the completion panel closes the screen.
     */
    private fun onFieldBackClick(view: View) {
        dismiss()
    }

    /**
     * The expand icon dismisses the screen rather than toggling the expanded state.
     */
    private fun onExpandClick(view: View) {
        dismiss()
    }

    private fun onCloseClick(it: View) {
        dismiss()
    }

    /**
     * No local validation happens here. Missing EditTexts read as empty strings, and the token
     * comes straight from the navigation arguments.
     */
    private fun onSubmitClick(it: View) {
        sendEvent(
            Event.ResetPasswordClicked(
                args.token,
                readText(verificationBinding.tilPassword).toString(),
                readText(verificationBinding.tilConfirmPassword).toString(),
                getString(R.string.trinity_mirror_error_not_maching_value),
                getString(R.string.trinity_mirror_error_not_empty)
            )
        )
    }

    // region Success
    private fun showSecondStep() {
        // Success hides the loading dialog, shows only the completion panel and forces collapsed
        // mode.
        LoadingDialog.hide()
        verificationBinding.container.visibility = View.GONE
        verificationCompleteBinding.container.visibility = View.VISIBLE
        errorBinding.container.visibility = View.GONE
        showCollapsedContent()
    }
    // endregion

    // region Error
    private fun showErrorState() {
        verificationBinding.container.visibility = View.GONE
        verificationCompleteBinding.container.visibility = View.GONE
        errorBinding.container.visibility = View.VISIBLE
        // The listener is set again each time the error panel is shown, which replaces the
        // previous one.
        errorBinding.btnClose.setOnClickListener(::onErrorCloseClick)
        showCollapsedContent()
    }

    private fun onErrorCloseClick(it: View) {
        dismiss()
    }
    // endregion
}
