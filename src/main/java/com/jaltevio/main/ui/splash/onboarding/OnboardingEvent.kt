/*
 * Three singleton events with no arguments: the first two stand for button taps, and the third for
 * the sign-in screen closing.
 */
package com.jaltevio.main.ui.splash.onboarding

/**
 * What the onboarding fragment sends: its Next and Skip buttons (a back press is sent as
 * NextClick), and the sign-in screen it opened having closed.
 */
sealed class OnboardingEvent {
    data object NextClick : OnboardingEvent()
    data object SkipClick : OnboardingEvent()
    data object AuthFragmentDetached : OnboardingEvent()
}
