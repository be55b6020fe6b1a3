/*
 * Creates a new store on each build() call, starting from Empty and driven by the executor
 * instance passed in.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountStore.State

/**
 * Builds the delete-account store: its executor's messages are its states.
 */
class DeleteAccountStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: DeleteAccountExecutor
) {
    fun build(): DeleteAccountStore = object : DeleteAccountStore,
        Store<State, State, State> by storeFactory.create(
            name = "DeleteAccountStore",
            initialState = State.Empty,
            executorFactory = { executor },
            reducer = Reducer<State, State> { it }
        ) {}
}
