/*
 * Builds the onboarding store by delegating every Store call to one made by the injected
 * StoreFactory, with the injected executor doing all the work. No reducer is passed, so the state
 * stays the single OnboardingState created here. The bootstrapper dispatches one Unit action when
 * the store is created, before any intent can arrive.
 */
package com.jaltevio.main.ui.splash.onboarding

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingIntent
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingSideEffect
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingState

class OnboardingStoreFactory(
    private val storeFactory: StoreFactory,
    private val onboardingExecutor: OnboardingExecutor
) {

    /**
     * The bootstrapper reports the onboarding shown as soon as the store is created.
     */
    fun create(): OnboardingStore = DelegatingOnboardingStore()

    /**
     * An inner class so its delegate expression can read the factory's constructor properties;
     * each create() call builds a new underlying store.
     */
    private inner class DelegatingOnboardingStore :
        OnboardingStore,
        Store<OnboardingIntent, OnboardingState, OnboardingSideEffect> by storeFactory.create(
            name = "OnboardingStore",
            initialState = OnboardingState(),
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { onboardingExecutor }
        )
}
