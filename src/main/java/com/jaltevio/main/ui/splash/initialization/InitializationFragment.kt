/*
 * Drives the splash initialization screen as an MVI view. The store's states arrive in render, its
 * labels arrive in handleSideEffect, and user actions leave through the event relay. onViewCreated
 * binds the view model before the refresh and back-press listeners can fire, because the relay
 * delivers only to current subscribers. An onboarding state with animation moves and resizes the
 * logo, then fills and starts the welcome view, whose click navigates forward; without animation,
 * the splash activity proceeds directly.
 */
@file:OptIn(InternalMviKotlinApi::class)

package com.jaltevio.main.ui.splash.initialization

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi
import com.jaltevio.main.R
import com.jaltevio.main.databinding.FragmentInitializationBinding
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Model
import com.jaltevio.main.ui.splash.initialization.InitializationStore.SideEffect
import com.jaltevio.main.ui.splash.onboarding.OnboardingWelcomeView
import com.jaltevio.sharedui.OnBackPressedDelegate
import design.R as ColorR
import logging.Logger
import model.OnboardingData
import systembars.SystemBars
import utils.isActivityFinishing
import viewbinding.viewBinding

class InitializationFragment : BaseFragment(R.layout.fragment_initialization),
    ViewEvents<SplashEvent>, ViewRenderer<Model> {

    private val binding: FragmentInitializationBinding by viewBinding(FragmentInitializationBinding::bind)
    private val viewModel: InitializationViewModel by viewModels()
    /**
     * Publish subject with no replay: an event sent while no binding is subscribed through events
     * is dropped.
     */
    private val eventRelay = PublishSubject<SplashEvent>()
    private val backPressedDelegate = OnBackPressedDelegate()

    override fun events(observer: Observer<SplashEvent>): Disposable = eventRelay.subscribe(observer)

    fun sendEvent(event: SplashEvent) = eventRelay.onNext(event)

    fun registerBackPressed(activity: FragmentActivity?, lifecycle: Lifecycle, onBackPressed: () -> Unit) = backPressedDelegate.register(activity, lifecycle, onBackPressed)

    override fun render(model: Model) {
        // Stops before touching views or bindings when isActivityFinishing reports true for the
        // activity.
        if (requireActivity().isActivityFinishing()) {
            Logger.logger.debug("Activity is null, finishing or being destroyed, so stop now.")
            return
        }
        when (model) {
            // errorView child 0 is shown while loading, child 1 on error, and child -1 for
            // onboarding.
            Model.Loading -> binding.errorView.showChild(0)
            is Model.Onboarding -> handleOnboarding(model.data)
            is Model.Error -> {
                Logger.logger.error(model.error)
                binding.errorView.showChild(1)
            }
        }
    }

    fun handleSideEffect(sideEffect: SideEffect) {
        when (sideEffect) {
            // Finish ends the whole splash activity; NavigateForward uses the navigation graph's
            // next action instead.
            SideEffect.Finish -> requireActivity().finish()
            SideEffect.NavigateForward -> navigateForward()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view lifecycle, so in CREATE_DESTROY mode the subscriptions end with the
        // view, while the store kept in the view model survives and is rebound when a new view is
        // created.
        viewModel.bindLifecycle(this, viewLifecycleOwner.essentyLifecycle())
        applySystemBars()
        binding.errorView.setOnRefreshListener { sendEvent(SplashEvent.SplashRefresh) }
        // Registered against the fragment lifecycle rather than the view lifecycle; each press
        // becomes a Back action in the store.
        registerBackPressed(activity, lifecycle) { sendEvent(SplashEvent.SplashOnBackPressed) }
    }

    private fun handleOnboarding(data: OnboardingData) {
        binding.errorView.showChild(-1)
        // Without animation the welcome view is never bound, and control passes straight to
        // SplashActivity.proceed.
        if (data.shouldAnimate) {
            animateLogo(data)
        } else {
            finishSplash()
        }
    }

    private fun navigateForward() = findNavController().navigate(InitializationFragmentDirections.actionToNext())

    private fun finishSplash() = (requireActivity() as SplashActivity).proceed()

    private fun applySystemBars() = SystemBars.applyStyle(
        requireActivity(),
        SystemBars.Style.Color(ColorR.color.colorSplashBackground, SystemBars.isDarkModeOff(requireActivity()))
    )

    private fun animateLogo(data: OnboardingData) {
        // Target y is the animation's top plus half its height plus height divided by the resource
        // coefficient; for example, y 100, height 400 and coefficient 4 give 100 + 200 + 100 =
        // 400.
        val newYPosition = binding.onboardingWelcome.animationY + (binding.onboardingWelcome.animationHeight / 2) +
                binding.onboardingWelcome.animationHeight / resources.getInteger(R.integer.onboarding_logo_position_coefficient)

        // With height 400 and useHeight true the width is 88; with width 300 and useHeight false
        // it is 90.
        val newWidth = when (data.useHeight) {
            true -> binding.onboardingWelcome.animationHeight * .22
            else -> binding.onboardingWelcome.animationWidth * .3
        }

        // The width is computed once and the same value is written on every update frame, not
        // interpolated.
        binding.logo.animate()
            .y(newYPosition)
            .setUpdateListener { animator ->
                val layoutParams = binding.logo.layoutParams
                layoutParams.width = newWidth.toInt()
                binding.logo.layoutParams = layoutParams
            }
            .setDuration(ANIMATION_DURATION)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { bindOnboarding(data) }
            .start()
    }

    /**
     * Runs from the animation's end action, so the texts and click listener are set only after the
     * logo has moved.
     */
    private fun bindOnboarding(data: OnboardingData) {
        binding.onboardingWelcome.apply {
            setAppName(data.appName)
            setIntroText(data.introText)
            setOnClickListener(object : OnboardingWelcomeView.Listener {
                override fun onClick() {
                    // Onboarding navigation goes straight through the nav controller and sends no
                    // event to the store.
                    navigateForward()
                }
            })
            start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 500L
    }
}
