/*
 * Turns each stored name and value into one row, keeping the store's order. An empty store gives
 * no rows.
 */
package configpresenter

import configstore.RemoteConfigStore

/** Gives the remote config screen its rows, "name: value", from the store. */
class RemoteConfigPresenter(private val store: RemoteConfigStore) {
    fun rows(): List<String> = store.values().map { (name, value) -> "$name: $value" }
}
