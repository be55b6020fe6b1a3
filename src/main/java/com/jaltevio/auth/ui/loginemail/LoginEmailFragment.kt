/*
 * Shows the email-and-password login screen. It renders states from LoginEmailViewModel and sends
 * user events to it through a publish subject. onViewCreated binds the view model to the view
 * lifecycle, shows or hides the container's back arrow according to the navigation argument, and
 * sets up the login, forgot-password and keyboard-done listeners. Field text is copied in onPause
 * and saved in the bundle along with whether the SSO loading indicator was showing, then put back
 * in onViewStateRestored. A Success state starts SSO login through the grandparent
 * AuthContainerFragment and then navigates back.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentLoginEmailBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.loginemail.LoginEmailContract.SideEffect as LoginEmailSideEffect
import com.jaltevio.auth.ui.loginemail.LoginEmailContract.ViewState as LoginEmailViewState
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.sharedui.OnBackPressedDelegate
import com.jaltevio.sharedui.delegate.LoginDelegate
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import loading.SsoLoadingIndicator
import app.auth.LoginActivityRepository
import subjects.publishSubject
import viewbinding.viewBinding

@AndroidEntryPoint
class LoginEmailFragment :
    BaseLayoutFragment(R.layout.fragment_login_email),
    ViewRenderer<LoginEmailViewState>,
    ViewEvents<LoginEmailEvent> {

    private val onBackPressedDelegate = OnBackPressedDelegate()
    private val loginDelegate = LoginDelegate()
    private val binding by viewBinding(this, FragmentLoginEmailBinding::bind)

    private val navArgs: LoginEmailFragmentArgs by navArgs()

    @Inject
    lateinit var loginActivityRepository: LoginActivityRepository

    private val viewModel by viewModels<LoginEmailViewModel>()

    /**
     * Holds the events the view model subscribes to through events(); dispatch pushes each event
     * into it.
     */
    private val events = publishSubject<LoginEmailEvent>()
    /**
     * Holds copies of the field text taken in onPause and written out in onSaveInstanceState; they
     * start empty, so a save made before any pause stores empty text.
     */
    private var savedEmail: CharSequence = ""
    private var savedPassword: CharSequence = ""

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Passes this fragment as both renderer and event source, with the binding scoped to the
        // view lifecycle rather than the fragment's.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())

        navArgs.displayBackButton.let {
            // Requires the fragment to sit two levels below an AuthContainerFragment; the non-null
            // cast throws if the grandparent is missing or of another type.
            val authContainerFragment = (parentFragment?.parentFragment as AuthContainerFragment)
            if (it) {
                authContainerFragment.showBackArrow()
            } else {
                authContainerFragment.hideBackArrow()
            }
        }

        setUpListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a recreated fragment gets a bundle; in that case both fields are refilled, and the
        // indicator is shown again if the bundle records it as showing.
        savedInstanceState?.let { restoreEmail(it) }
        savedInstanceState?.let { restorePassword(it) }
        savedInstanceState?.let { restoreSsoLoading(it) }
    }

    override fun onDestroyView() {
        // Hides the indicator along with the view, so it does not outlive the screen that showed
        // it.
        if (SsoLoadingIndicator.isShowing()) {
            SsoLoadingIndicator.hide()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Reads the live fields while the binding is still valid, so that onSaveInstanceState can
        // write these copies.
        savedEmail = emailText
        savedPassword = passwordText
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putCharSequence(EXTRA_EMAIL, savedEmail)
        outState.putCharSequence(EXTRA_PASSWORD, savedPassword)
        // Hides an indicator that is showing and records a flag, so that restoreSsoLoading can
        // show it again after recreation.
        saveSsoLoading(outState)
        super.onSaveInstanceState(outState)
    }

    override fun events(observer: Observer<LoginEmailEvent>): Disposable = events.subscribe(observer)

    fun dispatch(event: LoginEmailEvent) {
        events.onNext(event)
    }

    override fun render(model: LoginEmailViewState) {
        when (model) {
            LoginEmailViewState.Loading -> { } // Do nothing when loading
            is LoginEmailViewState.Error -> {
                // Both Error and Success clear the indicator that the ShowSsoLoading side effect
                // put up.
                hideSsoLoading()
                showEmailError(model.error)
            }
            is LoginEmailViewState.Success -> {
                hideSsoLoading()
                onSsoLoginSuccess(model.userInfo)
            }
            is LoginEmailViewState.Prefill -> {
                prefillEmail(model.email, model.shouldShowRedirect)
            }
        }
    }

    /**
     * ShowSsoLoading puts up the indicator, which stays until an Error or Success state,
     * onDestroyView or a state save hides it.
     */
    fun handleSideEffect(sideEffect: LoginEmailSideEffect) {
        when (sideEffect) {
            LoginEmailSideEffect.ShowSsoLoading -> {
                showSsoLoading()
            }
        }
    }

    fun launchSsoLogin(
        fragment: Fragment?,
        userInfo: UserInfo?,
        ssoEventOrigin: SsoEventOrigin,
    ) {
        loginDelegate.launchSsoLogin(fragment, userInfo, ssoEventOrigin)
    }

    private fun hideSsoLoading() {
        SsoLoadingIndicator.hide()
    }

    /**
     * Starts SSO login from the container fragment, using the origin from the navigation
     * arguments, and then navigates back inside that same container.
     */
    private fun onSsoLoginSuccess(userInfo: UserInfo) {
        launchSsoLogin(
            fragment = parentFragment?.parentFragment as AuthContainerFragment,
            userInfo = userInfo,
            ssoEventOrigin = navArgs.ssoOrigin,
        )
        (parentFragment?.parentFragment as AuthContainerFragment).navigateBack()
    }

    private fun showEmailError(error: AuthException) {
        // Shows the exception's message as the email field's error; the password field is left
        // unmarked.
        binding.emailInputLayout.setError(error.errorMessage)
    }

    private fun setUpListeners() {
        binding.loginButton.setOnClickListener { submitLogin() }
        binding.forgotPasswordButton.setOnClickListener { navigateToResetPassword() }
        // Attaches to the password field only, which setEditorActionListener sets to the Done
        // action.
        setEditorActionListener { _, actionId, _ -> submitOnImeAction(actionId) }
    }

    private fun showSsoLoading() {
        val activity = requireActivity()
        SsoLoadingIndicator.show(activity, R.string.trinity_mirror_login)
    }

    private fun prefillEmail(
        email: String,
        shouldShowRedirect: Boolean,
    ) {
        // An empty email leaves both the field and the focus untouched; a non-empty one fills the
        // field and moves the focus to the password.
        if (email.isNotEmpty()) {
            binding.emailInputLayout.setInputText(email)
            binding.passwordInputLayout.requestFocus()
        }

        // Makes the redirect message visible, which is the only place it changes; it is never
        // hidden again.
        if (shouldShowRedirect) {
            binding.redirectMessage.setVisibility(View.VISIBLE)
        }
    }

    private fun submitLogin() {
        // Sends one Submit event holding the raw field text, the SSO origin from the navigation
        // arguments and the injected repository.
        dispatch(
            LoginEmailEvent.Submit(
                emailText.toString(),
                passwordText.toString(),
                navArgs.ssoOrigin,
                loginActivityRepository,
            ),
        )
    }

    private fun navigateToResetPassword() {
        // Passes the current email text to the reset screen, along with a fixed true flag.
        findNavController().navigate(
            LoginEmailFragmentDirections.actionForgotPassword(
                emailText.toString(),
                true,
            ),
        )
    }

    private fun submitOnImeAction(actionId: Int): Boolean {
        // IME_NULL covers Enter from a hardware keyboard and IME_ACTION_DONE covers the soft
        // keyboard's Done key; returning true marks the action as handled.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            submitLogin()
            return true
        }
        return false
    }

    private fun restoreEmail(savedInstanceState: Bundle) {
        binding.emailInputLayout.setInputText(savedInstanceState.getCharSequence(EXTRA_EMAIL))
    }

    private fun restorePassword(savedInstanceState: Bundle) {
        binding.passwordInputLayout.setInputText(savedInstanceState.getCharSequence(EXTRA_PASSWORD))
    }

    private fun restoreSsoLoading(savedInstanceState: Bundle) {
        // A missing key defaults to false, so a bundle saved while no indicator was showing
        // restores nothing.
        if (savedInstanceState.getBoolean(EXTRA_SSO_LOADING_VIEW, false)) {
            showSsoLoading()
        }
    }

    private fun saveSsoLoading(outState: Bundle) {
        if (SsoLoadingIndicator.isShowing()) {
            SsoLoadingIndicator.hide()
            outState.putBoolean(EXTRA_SSO_LOADING_VIEW, true)
        }
    }

    private val emailText: CharSequence
        get() = binding.emailInputLayout.getInputText()

    private val passwordText: CharSequence
        get() = binding.passwordInputLayout.getInputText()

    // Text of the layout's edit field, or empty when there is none
    private fun TextInputLayout?.getInputText(): CharSequence = this?.editText?.text ?: ""

    /**
     * Does nothing when the layout or its edit field is null; a null value from a missing bundle
     * key is passed straight to setText.
     */
    private fun TextInputLayout?.setInputText(charSequence: CharSequence?) {
        if (this?.editText != null) {
            this?.editText?.setText(charSequence)
        }
    }

    private fun setEditorActionListener(onEditorActionListener: TextView.OnEditorActionListener) {
        binding.passwordInputLayout.editText?.apply {
            // Sets the Done action so the soft keyboard offers Done, which submitOnImeAction
            // accepts as a submit.
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(onEditorActionListener)
        }
    }

    private companion object {
        /**
         * These bundle keys are shared by the save and restore methods, so each pair must use the
         * same constant.
         */
        private const val EXTRA_SSO_LOADING_VIEW = "SsoLoadingView"
        private const val EXTRA_EMAIL = "extra_email"
        private const val EXTRA_PASSWORD = "extra_password"
    }
}
