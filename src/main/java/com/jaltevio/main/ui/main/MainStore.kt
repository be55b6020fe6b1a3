/*
 * Declares the store contract that MainStoreFactory builds: three intent kinds, an empty state and
 * untyped labels.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.core.store.Store

interface MainStore : Store<MainStore.Intent2, MainStore.MainState, Any> {

    sealed class Intent2 {
        data object OnUserInteraction : Intent2()
        data class TrackShortcuts(val shortcutEvent: ShortcutEvent) : Intent2()
        data class OnNavigationItemSelected(val navItem: NavItem) : Intent2()
    }

    /**
     * Has no properties, so the store's state never carries data.
     */
    class MainState()

    enum class ShortcutEvent {
        HOME_FEED_OPENED,
        EDIT_OPENED
    }
}
