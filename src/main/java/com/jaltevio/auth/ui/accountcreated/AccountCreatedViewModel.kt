/*
 * Owns the account-created store for the view model's lifetime and disposes of it when the view
 * model is cleared.
 */
package com.jaltevio.auth.ui.accountcreated

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.accountcreated.AccountCreatedContract.Model
import mvi.bindView
import mvi.createStateStore

/**
 * Binds the account-created screen to its store: the executor's messages are the screen's models.
 */
class AccountCreatedViewModel(storeFactory: StoreFactory, executor: AccountCreatedExecutor) : ViewModel() {
    private val store = storeFactory.createStateStore("AccountCreatedStore", Model.Idle, executor)

    /**
     * Connects the store to the view for the given lifecycle, with side effects routed to
     * handleSideEffect.
     */
    fun bind(view: AccountCreatedFragment, lifecycle: Lifecycle) = bindView(lifecycle, store, view, view::handleSideEffect)

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
