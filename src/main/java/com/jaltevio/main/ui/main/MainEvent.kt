/*
 * Three sealed cases: NavItemSelected and ShortcutOpened each carry a value, and UserInteraction
 * is a singleton with none.
 */
package com.jaltevio.main.ui.main

/**
 * What the main screen tells its store: a tab chosen, a shortcut opened, any touch.
 */
sealed class MainEvent {
    data class NavItemSelected(val navItem: NavItem) : MainEvent()

    data class ShortcutOpened(val shortcutEvent: MainStore.ShortcutEvent) : MainEvent()

    data object UserInteraction : MainEvent()
}
