/*
 * Owns the initialization store across view recreation and connects it to each new fragment view.
 * States go to the fragment's render method, labels go to handleSideEffect, and fragment events
 * are mapped to store actions. The store is disposed only when the view model is cleared.
 */
package com.jaltevio.main.ui.splash.initialization

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.main.ui.splash.initialization.InitializationStore.Action
import kotlinx.coroutines.flow.map

class InitializationViewModel(
    initializationExecutor: InitializationExecutor
) : ViewModel() {

    /**
     * Store creation goes through a logging factory that wraps the default one.
     */
    private val store = InitializationStoreFactory(
        LoggingStoreFactory(DefaultStoreFactory()),
        initializationExecutor
    ).create()

    fun bindLifecycle(view: InitializationFragment, lifecycle: Lifecycle) {
        // Each call creates a new binding, tied to the given lifecycle's create and destroy
        // events.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { eventMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * Refresh and back press are the only two events, and each maps to exactly one action.
     */
    private val eventMapper: (SplashEvent) -> Action = {
        when (it) {
            SplashEvent.SplashRefresh -> Action.Refresh
            SplashEvent.SplashOnBackPressed -> Action.Back
        }
    }
}
