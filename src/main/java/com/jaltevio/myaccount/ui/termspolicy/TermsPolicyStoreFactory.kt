/*
 * Builds the terms and privacy store on MVIKotlin's StoreFactory and wraps it so callers receive a
 * TermsPolicyStore.
 */
package com.jaltevio.myaccount.ui.termspolicy

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.Intent
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.SideEffect
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyStore.State

/**
 * The bootstrapper asks for the policy as soon as the store starts; each message the executor
 * dispatches is the next state.
 */
class TermsPolicyStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: TermsPolicyExecutor
) {
    /**
     * Each call starts a new store in Initial, and every one of them works through the single
     * executor given to this factory.
     */
    fun create(): TermsPolicyStore = DelegatingTermsPolicyStore()

    /**
     * The class is inner so the delegate expression can read the outer storeFactory and executor;
     * class delegation forwards every Store member to the created store.
     */
    private inner class DelegatingTermsPolicyStore :
        TermsPolicyStore,
        Store<Intent, State, SideEffect> by storeFactory.create<Intent, Unit, State, State, SideEffect>(
            name = "TermsPolicyStore",
            initialState = State.Initial,
            bootstrapper = SimpleBootstrapper(Unit),
            executorFactory = { executor },
            reducer = { message: State -> message }
        )
}
