/*
 * Builds the auth entry store on whatever StoreFactory it is given, with the executor passed in
 * and a reducer that turns each AuthEntryUpdate into a fresh state. The action type is Any because
 * nothing is bootstrapped.
 */
package com.jaltevio.auth.ui.base

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryAction
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryIntent
import com.jaltevio.auth.ui.base.AuthEntryStore.AuthEntryState

internal class AuthEntryStoreFactory(
    private val storeFactory: StoreFactory,
    private val authEntryExecutor: AuthEntryExecutor
) {

    /**
     * No bootstrapper: the screen starts the work itself when it renders the Initial state (it
     * sends its origin back, which becomes ObserveSocialLogin).
     */
    fun create(): AuthEntryStore = DelegatingAuthEntryStore()

    /**
     * An inner class, so the delegate expression can read the factory's storeFactory and executor.
     * Each create() call builds a separate store.
     */
    private inner class DelegatingAuthEntryStore :
        AuthEntryStore,
        Store<AuthEntryIntent, AuthEntryState, AuthEntryAction> by storeFactory.create<AuthEntryIntent, Any, AuthEntryUpdate, AuthEntryState, AuthEntryAction>(
            name = "AuthEntryStore",
            initialState = AuthEntryState.Initial,
            executorFactory = { authEntryExecutor },
            reducer = AuthEntryReducer
        )

    private object AuthEntryReducer : Reducer<AuthEntryState, AuthEntryUpdate> {
        // The previous state is ignored, since each message fully decides the next one. Failure's
        // isFromEmailLogin does not reach the state.
        override fun AuthEntryState.reduce(msg: AuthEntryUpdate): AuthEntryState =
            when (msg) {
                is AuthEntryUpdate.Providers -> AuthEntryState.SocialNetworks(msg.providers)
                is AuthEntryUpdate.Failure -> AuthEntryState.Error(msg.error)
                // The social login success closes the sheet; the email register result keeps it, as
                // the screen goes on to the email screen.
                is AuthEntryUpdate.Success -> AuthEntryState.LoggedIn(msg.user, shouldPopBackstack = msg.shouldPopBackstack)
            }
    }
}
