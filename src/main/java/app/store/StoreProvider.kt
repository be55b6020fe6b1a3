/*
 * Returns the InMemoryStore object itself, so every call hands out the same shared store.
 */
package app.store

import storage.InMemoryStore
import storage.Store

object StoreProvider {

    fun createStore(): Store = InMemoryStore

}
