/*
 * Declares the start-up store's model states, its one-off labels and its user actions.
 */
package com.jaltevio.main.ui.splash.initialization

import com.arkivanov.mvikotlin.core.store.Store
import model.OnboardingData

/**
 * The splash start-up store: the fragment renders its Model, handles its SideEffect labels and
 * sends Refresh / Back as Actions.
 */
interface InitializationStore : Store<InitializationStore.Action, InitializationStore.Model, InitializationStore.SideEffect> {

    /**
     * Loading is also the initial state; Onboarding carries the loaded data, and Error carries the
     * exception caught during start-up.
     */
    sealed class Model {
        data object Loading : Model()
        data class Onboarding(val data: OnboardingData) : Model()
        data class Error(val error: Throwable) : Model()
    }

    sealed class SideEffect {
        data object Finish : SideEffect()
        data object NavigateForward : SideEffect()
    }

    /**
     * Refresh restarts initialization, and Back publishes Finish without changing the model.
     */
    sealed class Action {
        data object Refresh : Action()
        data object Back : Action()
    }
}
