/*
 * Builds the e-mail verification store from the executor handed in and keeps that one instance for
 * the view model's life. The store starts Idle. The bootstrapper hands the executor a single Unit
 * action when the store is created. Each Output the executor dispatches then becomes the state
 * whole.
 */
package com.jaltevio.auth.ui.accountverification

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.accountverification.EmailVerificationStore.Output
import mvi.bindView

/**
 * Binds the e-mail verification screen to its store, which opens the flow's first screen as it
 * starts and outlives the screen's view.
 */
internal class EmailVerificationViewModel(executor: EmailVerificationExecutor) : ViewModel() {
    /**
     * The anonymous object delegates to the factory-made store and adds the EmailVerificationStore
     * type. Output is both the message and the state type, which is what lets the reducer be
     * Reducer { it }.
     */
    private val store: EmailVerificationStore = object : EmailVerificationStore,
        Store<VerificationEvent, Output, Nothing> by LoggingStoreFactory(DefaultStoreFactory()).create<VerificationEvent, Unit, Output, Output, Nothing>(
            name = "EmailVerificationStore",
            initialState = Output.Idle,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { executor },
            reducer = Reducer { it },
        ) {}

    fun bind(view: EmailVerificationFragment, lifecycle: Lifecycle) = bindView(lifecycle, store, view) { }

    override fun onCleared() {
        super.onCleared()
        // The store is disposed here and not when the view goes, so work started by its executor
        // keeps running across view recreation.
        store.dispose()
    }
}
