/*
 * The class is sealed, so a when over a header click covers both cases without an else branch.
 */
package com.jaltevio.teaser.model

/**
 * A click in a teaser list's notifications header: its switch turned on or off, or its settings
 * link.
 */
sealed class NotificationsHeaderClick {
    data class Toggle(val isEnabled: Boolean) : NotificationsHeaderClick()

    object OpenSettings : NotificationsHeaderClick()
}
