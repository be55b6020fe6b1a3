/*
 * Builds one logged delete-account store per view model and wires it to the dialog fragment while
 * that fragment's lifecycle is between create and destroy. Store states and labels flow to the
 * view, and each view event is turned by stateMapper into a store State and fed back into the
 * store. The store outlives each binding and is disposed only in onCleared, so bind can run again
 * for a recreated view.
 */
package com.jaltevio.auth.ui.deleteaccount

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

class DeleteAccountViewModel(
    deleteAccountExecutor: DeleteAccountExecutor
) : ViewModel() {

    /**
     * Built once at construction; LoggingStoreFactory wraps the default factory so store activity
     * is logged.
     */
    private val disposable: DeleteAccountStore =
        DeleteAccountStoreFactory(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            executor = deleteAccountExecutor
        ).build()

    /**
     * Data passes its value into State.Data and Empty becomes State.Empty; as a when expression it
     * must cover every output case.
     */
    private val stateMapper: DeleteAccountOutput.() -> DeleteAccountStore.State = {
        when (this) {
            is DeleteAccountOutput.Data -> DeleteAccountStore.State.Data(value)
            DeleteAccountOutput.Empty -> DeleteAccountStore.State.Empty
        }
    }

    fun bind(view: DeleteAccountDialogFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings when the lifecycle is created and stops them at
        // destroy, so nothing reaches a destroyed view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // bind the store's states and labels to the view
            disposable.states bindTo view
            disposable.labels bindTo { label -> view.render(label) }

            // bind the view's events to the store
            view.events
                .map { stateMapper(it) }
                .bindTo(disposable)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here rather than in bind keeps the store alive across view recreation.
        disposable.dispose()
    }
}
