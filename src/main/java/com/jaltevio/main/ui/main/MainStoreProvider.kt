/*
 * Forwards to MainStoreFactory.createStore, so each call gives a new store.
 */
package com.jaltevio.main.ui.main

internal object MainStoreProvider {

    fun create(factory: MainStoreFactory) = factory.createStore()
}
