/*
 * Holds the TermsPolicyStore, built through a logging wrapper around the default store factory,
 * for as long as the ViewModel lives, and disposes it in onCleared. Each time a fragment view is
 * created, onViewCreated binds it to the store. States go to render, labels go to
 * handleSideEffect, and fragment events are mapped to intents and fed into the store.
 */
package com.jaltevio.myaccount.ui.termspolicy

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

class TermsPolicyViewModel(
    termsPolicyExecutor: TermsPolicyExecutor
) : ViewModel() {

    private val store = TermsPolicyStoreFactory(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        executor = termsPolicyExecutor
    ).create()

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * Mapping is one-to-one; only the name changes for LoadFailed, which becomes ShowError.
     */
    private val eventMapper: (TermsPolicyEvent) -> TermsPolicyStore.Intent = {
        when (it) {
            is TermsPolicyEvent.Load -> TermsPolicyStore.Intent.Load(it.policyType)
            TermsPolicyEvent.Retry -> TermsPolicyStore.Intent.Retry
            TermsPolicyEvent.PageLoaded -> TermsPolicyStore.Intent.PageLoaded
            TermsPolicyEvent.LoadFailed -> TermsPolicyStore.Intent.ShowError
        }
    }

    /**
     * Connects the MVI store to the [view]. This allows the consumption of the
     * state by the view and the returning of events to transform the state.
     */
    fun onViewCreated(
        view: TermsPolicyFragment,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY connects on create and disconnects on destroy of the given view
        // lifecycle, so a recreated view gets a fresh binding while the store and its state
        // survive.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map(eventMapper) bindTo store
        }
    }
}
