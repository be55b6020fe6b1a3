/*
 * Shows an authentication flow inside a sheet and hosts a nested navigation graph whose first
 * screen and arguments depend on the AuthEntry passed in. onViewCreated builds that graph, wires
 * the close and back controls, and records the SSO origin through the view model. onCollapsed and
 * onExpanded swap between the toolbar and the expanded header. The backArrowVisible flag is the
 * state they share with showBackArrow and hideBackArrow, which child screens call.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.DialogAuthContainerBinding
import com.jaltevio.domain.model.auth.AuthEntry
import extensions.hide
import extensions.show
import viewbinding.viewBinding

class AuthContainerFragment : HiltAuthContainerFragment(R.layout.dialog_auth_container) {

    private val args by navArgs<AuthContainerFragmentArgs>()
    private val binding by viewBinding(this, DialogAuthContainerBinding::bind)
    private val viewModel by viewModels<AuthContainerViewModel>()

    /**
     * Lets onExpanded restore the expanded-mode arrow when a child screen requested it while the
     * sheet was collapsed.
     */
    private var backArrowVisible = false

    override fun getSheetView(): View = binding.root

    override fun onCollapsed() {
        binding.viewExpandedTop.hide()
        binding.toolbar.root.show()
        binding.ivExpand.hide()
        binding.ivBackArrow.hide()
    }

    override fun onExpanded() {
        binding.viewExpandedTop.show()
        binding.toolbar.root.hide()
        binding.ivExpand.show()
        if (backArrowVisible) {
            binding.ivBackArrow.show()
        }
    }

    override fun onDetach() {
        // An empty bundle is sent because the key alone signals that the sheet has gone; it is
        // sent before super.onDetach.
        setFragmentResult("authFragmentDetachedRequestKey", bundleOf())
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.trackSsoEvent(args.ssoOrigin)
        binding.toolbar.ivClose.show()

        val bottomSheetNavHost =
            childFragmentManager.findFragmentById(R.id.fcvBottomSheetNavHost) as NavHostFragment
        val navController = bottomSheetNavHost.navController
        // The graph is inflated by hand so its start destination can be chosen per entry before
        // setGraph starts it.
        val inflatedGraph = navController.navInflater.inflate(R.xml.nested_auth_flow)
        inflatedGraph.setStartDestination(destinationFor(args.authEntry))
        navController.setGraph(inflatedGraph, buildNavArguments(args.authEntry))

        // The listener removes itself, so observeLayout runs only on the first back-stack change
        // of the nested host.
        bottomSheetNavHost.childFragmentManager.addOnBackStackChangedListener(object :
            FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                observeLayout(binding.fcvBottomSheetNavHost)
                bottomSheetNavHost.childFragmentManager.removeOnBackStackChangedListener(this)
            }
        })

        binding.ivExpand.setOnClickListener { dismiss() }
        binding.toolbar.ivClose.setOnClickListener { dismiss() }
        // Both arrows pop the nested controller, which moves between inner screens, not the
        // sheet's own destination.
        binding.ivBackArrow.setOnClickListener {
            navController.popBackStack()
        }
        binding.toolbar.ivBackArrow.setOnClickListener {
            navController.popBackStack()
        }
    }

    /**
     * For example, ForgotPassword passes only the email and displayBackButton=false, while Default
     * passes only ssoOrigin.
     */
    private fun buildNavArguments(authEntry: AuthEntry) = Bundle().apply {
        when (authEntry) {
            AuthEntry.Default -> {
                putSerializable("ssoOrigin", args.ssoOrigin)
            }

            AuthEntry.LoginEmail -> {
                putSerializable("ssoOrigin", args.ssoOrigin)
                putBoolean("displayBackButton", false)
            }

            is AuthEntry.ForgotPassword -> {
                putString("email", authEntry.email)
                putBoolean("displayBackButton", false)
            }

            is AuthEntry.AccountCreated -> {
                putSerializable("ssoOrigin", args.ssoOrigin)
                putString("email", authEntry.email)
            }
        }
    }

    /**
     * This mapping must list the same AuthEntry cases as buildNavArguments.
     */
    private fun destinationFor(authEntry: AuthEntry): Int = when (authEntry) {
        AuthEntry.Default -> R.id.fragmentAuthEntry
        AuthEntry.LoginEmail -> R.id.loginEmailFragment
        is AuthEntry.ForgotPassword -> R.id.forgotPasswordFragment
        is AuthEntry.AccountCreated -> R.id.accountCreatedFragment
    }

    /**
     * The toolbar arrow is updated at once, but the expanded arrow only while expanded; otherwise
     * onExpanded applies the flag later.
     */
    fun showBackArrow() {
        binding.toolbar.ivBackArrow.show()
        backArrowVisible = true
        if (isExpanded()) {
            binding.ivBackArrow.show()
        }
    }

    fun hideBackArrow() {
        binding.toolbar.ivBackArrow.hide()
        backArrowVisible = false
        if (isExpanded()) {
            binding.ivBackArrow.hide()
        }
    }

    /**
     * findNavController here resolves the controller that hosts this sheet, unlike the nested
     * controller the arrow buttons pop.
     */
    fun navigateBack() {
        findNavController().popBackStack()
    }
}
