/*
 * Signals for the soft nag opening or closing, forwarded to analytics by onEvent.
 */
package com.jaltevio.subscription.ui

internal sealed class SoftNagEvent {
    data object SoftNagClosed : SoftNagEvent()
    data object SoftNagOpened : SoftNagEvent()
}
