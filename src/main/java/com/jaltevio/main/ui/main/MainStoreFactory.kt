/*
 * Builds MainStore instances that forward every Store member to a store made by the injected
 * StoreFactory under the name MainStore.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.main.ui.main.MainStore.Intent2
import com.jaltevio.main.ui.main.MainStore.MainState

internal class MainStoreFactory(
    private val storeFactory: StoreFactory,
    private val mainExecutor: MainExecutor
) {

    fun createStore(): MainStore = DelegatingMainStore()

    /**
     * Each createStore call builds a new delegate store, yet all of them share the one
     * mainExecutor.
     */
    private inner class DelegatingMainStore :
        MainStore,
        Store<Intent2, MainState, Any> by storeFactory.create(
            name = "MainStore",
            initialState = MainState(),
            executorFactory = { mainExecutor }
        )
}
