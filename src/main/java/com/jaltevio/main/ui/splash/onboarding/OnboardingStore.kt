/*
 * Declares the contract of the onboarding flow's store. The view model turns fragment events into
 * these intents, and the fragment performs whatever navigation a published side effect asks for.
 */
package com.jaltevio.main.ui.splash.onboarding

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingIntent
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingSideEffect
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingState

/**
 * The onboarding pager's store. The pages and their auto-advance live in the fragment; the store
 * only decides where the flow goes next, as OnboardingSideEffect labels.
 */
interface OnboardingStore : Store<OnboardingIntent, OnboardingState, OnboardingSideEffect> {

    /**
     * Each intent comes from exactly one fragment event, through the view model's eventMapper.
     */
    sealed class OnboardingIntent {
        data object Next : OnboardingIntent()
        data object Skip : OnboardingIntent()
        data object AuthFragmentDetached : OnboardingIntent()
    }

    /**
     * Holds no data; the fragment renders nothing from it.
     */
    class OnboardingState

    /**
     * Published as labels; the view model hands each one to the fragment's handleSideEffect.
     */
    sealed class OnboardingSideEffect {
        data object ProceedToMain : OnboardingSideEffect()
        data object NavigateToSignIn : OnboardingSideEffect()
    }
}
