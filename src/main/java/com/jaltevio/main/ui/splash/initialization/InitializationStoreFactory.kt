/*
 * Builds the start-up store from MVIKotlin's StoreFactory, using InitializationExecutor as the
 * executor and a reducer from its messages to Model. The store begins in Loading. Its bootstrapper
 * sends one Unit action at creation, which the executor turns into the first initialization run.
 */
package com.jaltevio.main.ui.splash.initialization

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Action
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Model
import com.jaltevio.main.ui.splash.initialization.InitializationStore.SideEffect

/**
 * Holds the StoreFactory and the one executor instance that every store created here is given.
 */
class InitializationStoreFactory(
    private val storeFactory: StoreFactory,
    private val initializationExecutor: InitializationExecutor
) {

    /**
     * The bootstrapper starts the initialization as soon as the store is created.
     */
    fun create(): InitializationStore = DelegatingInitializationStore()

    /**
     * An inner class so that it can reach the enclosing factory's storeFactory and executor; every
     * Store call is delegated to the store built when this object is constructed.
     */
    private inner class DelegatingInitializationStore :
        InitializationStore,
        Store<Action, Model, SideEffect> by storeFactory.create<Action, Unit, InitializationState, Model, SideEffect>(
            name = "InitializationStore",
            initialState = Model.Loading,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { initializationExecutor },
            reducer = InitializationReducer
        )

    private object InitializationReducer : Reducer<Model, InitializationState> {
        // The previous model is ignored, so InitializationSuccess(data) always becomes
        // Onboarding(data), even straight after an Error.
        override fun Model.reduce(msg: InitializationState): Model =
            when (msg) {
                InitializationState.InitializationLoading -> Model.Loading
                is InitializationState.InitializationError -> Model.Error(msg.error)
                is InitializationState.InitializationSuccess -> Model.Onboarding(msg.onboardingData)
            }
    }
}
