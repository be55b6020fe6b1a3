/*
 * Keeps the onboarding store alive across view recreation and wires it to the fragment. States go
 * to view.accept, labels go to view.handleSideEffect, and the fragment's events, mapped to
 * intents, go back into the store. attachView must be called for each new view with that view's
 * lifecycle, and the store is disposed only when the view model is cleared.
 */
package com.jaltevio.main.ui.splash.onboarding

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.main.ui.splash.onboarding.OnboardingStore.OnboardingIntent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

class OnboardingViewModel(
    onboardingStoreFactory: OnboardingStoreFactory
) : ViewModel() {

    private val store = onboardingStoreFactory.create()

    fun attachView(view: OnboardingFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY ties the bindings to the view lifecycle, so a recreated view binds again
        // while the store itself survives.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo { view.accept(it) }
            store.labels bindTo { view.handleSideEffect(it) }
            // The view's subscription lives as long as the binder collects this flow, and
            // awaitClose disposes it when the lifecycle is destroyed.
            callbackFlow {
                // trySend never suspends the view's callback.
                val subscription = view.subscribe(observer { trySend(it) })
                awaitClose { subscription.dispose() }
            }.map { eventMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    private val eventMapper: (OnboardingEvent) -> OnboardingIntent = {
        when (it) {
            OnboardingEvent.NextClick -> OnboardingIntent.Next
            OnboardingEvent.SkipClick -> OnboardingIntent.Skip
            OnboardingEvent.AuthFragmentDetached -> OnboardingIntent.AuthFragmentDetached
        }
    }
}
