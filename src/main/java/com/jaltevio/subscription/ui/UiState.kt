/*
 * Immutable holder for the benefit rows; items is an alias for entitlementItems.
 */
package com.jaltevio.subscription.ui

import entitlements.EntitlementItem

internal data class UiState(
    val entitlementItems: List<EntitlementItem> = emptyList(),
) {
    val items get() = entitlementItems
}
