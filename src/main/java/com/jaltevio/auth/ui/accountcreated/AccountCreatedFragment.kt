/*
 * Shows the account-created screen with the email from the navigation arguments and links it to
 * AccountCreatedViewModel. Button taps become AccountCreatedEvent values pushed into a relay
 * exposed through subscribe, and models and side effects come back through renderModel and
 * handleSideEffect. A Loading model hides the email action button and starts a five-second timer
 * that shows the button again and sends AutoNavigate. NavigateToFlow pops the activity's back
 * stack and then opens the flow named by the flowId argument.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentAccountCreatedBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.navigation.NavigationAction
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.sharedui.OnBackPressedDelegate
import app.ui.AuthErrorPresenter
import loading.SsoLoadingIndicator
import mvi.ModelRenderer
import mvi.ModelSource
import com.arkivanov.mvikotlin.core.rx.Observer as ModelObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription
import relay.RelayFactory
import viewbinding.viewBinding
import java.util.Timer
import java.util.TimerTask

class AccountCreatedFragment :
    HiltAccountCreatedFragment(R.layout.fragment_account_created),
    ModelRenderer<AccountCreatedContract.Model>,
    ModelSource<AccountCreatedEvent> {

    private val args: AccountCreatedFragmentArgs by navArgs()

    private val binding by viewBinding(FragmentAccountCreatedBinding::bind)

    private val viewModel: AccountCreatedViewModel by viewModels()

    private val backPressedDelegate = OnBackPressedDelegate()

    /**
     * sendEvent pushes into this relay with onNext, and subscribe attaches observers to it.
     */
    private val events = RelayFactory.create<AccountCreatedEvent>()

    private lateinit var activityNavController: NavController
    /**
     * Set in onViewCreated before any click can arrive, since both run on the main thread;
     * onEmailActionClicked reads it.
     */
    private lateinit var email: String

    // region Event Handlers
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the activity has no primary navigation fragment or it isn't a
        // NavHostFragment. activityNavController must be set before navigateBack or navigateToFlow
        // runs.
        val navHost = requireActivity()
            .supportFragmentManager
            .primaryNavigationFragment as NavHostFragment
        activityNavController = navHost.navController
        // Passes this fragment as both renderer and event source, scoped to the view's lifecycle
        // rather than the fragment's.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())

        bindClickListeners()
        email = args.email
        binding.emailText.text = email

        // This fragment sits inside a nav host, so the container is the grandparent
        (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
    }

    private fun bindClickListeners() = with(binding) {
        backButton.setOnClickListener { onBackClicked(it) }
        resendButton.setOnClickListener { onResendClicked(it) }
        emailActionButton.setOnClickListener { onEmailActionClicked(it) }
    }

    private fun onEmailActionClicked(v: View) {
        sendEvent(AccountCreatedEvent.OpenEmailApp(email))
    }

    private fun onResendClicked(v: View) {
        sendEvent(AccountCreatedEvent.Resend)
    }

    private fun onBackClicked(v: View) {
        navigateBack()
    }
    // endregion

    // region View Model Interface
    override fun subscribe(observer: ModelObserver<AccountCreatedEvent>): Subscription =
        events.subscribe(observer)

    fun sendEvent(event: AccountCreatedEvent) {
        events.onNext(event)
    }

    override fun renderModel(model: AccountCreatedContract.Model) {
        when (model) {
            // Idle leaves the screen as it is, while Error and Loading both hide the global
            // loading indicator first.
            AccountCreatedContract.Model.Idle -> Unit
            is AccountCreatedContract.Model.Error -> {
                dismissDialog()
                AuthErrorPresenter.showAuthError(model.exception, binding.root, requireActivity())
            }

            // hideLoading hides the email action button and schedules the delayed auto-navigation.
            AccountCreatedContract.Model.Loading -> {
                dismissDialog()
                hideLoading()
            }
        }
    }

    fun handleSideEffect(sideEffect: AccountCreatedContract.SideEffect) {
        when (sideEffect) {
            AccountCreatedContract.SideEffect.ShowResendingToast -> showResendingToast()
            AccountCreatedContract.SideEffect.NavigateToFlow -> navigateToFlow()
        }
    }
    // endregion

    // region Navigation and UI
    private fun showLoading() {
        binding.emailActionButton.visibility = View.VISIBLE
    }

    private fun dismissDialog() {
        SsoLoadingIndicator.hide()
    }

    private fun hideLoading() {
        binding.emailActionButton.visibility = View.GONE
        scheduleAutoNavigation()
    }

    private fun scheduleAutoNavigation() {
        // The task runs on the Timer's own thread, so its work moves to the UI thread. activity is
        // null once the fragment is detached, and view is null after the view is destroyed. In
        // either case no event is sent. The delay is 5000 ms.
        Timer().schedule(
            object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        showLoading()
                        sendEvent(AccountCreatedEvent.AutoNavigate)
                    }
                }
            },
            5000,
        )
    }

    private fun navigateBack() {
        activityNavController.popBackStack()
    }

    /**
     * Pops the current destination first, then opens the flow. The cast fails if the activity
     * doesn't implement ToFlowNavigatable.
     */
    private fun navigateToFlow() {
        navigateBack()
        (requireActivity() as ToFlowNavigatable).navigateTo(NavigationAction.OpenFlow(args.flowId))
    }

    private fun showResendingToast() {
        SsoLoadingIndicator.showToast(
            requireActivity(),
            R.string.trinity_mirror_account_created_resending,
        )
    }
    // endregion
}
