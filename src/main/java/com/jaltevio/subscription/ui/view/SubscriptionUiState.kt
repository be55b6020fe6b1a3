/*
 * Immutable purchase state, Idle by default; the PurchasesError inside Error is nullable, so
 * readers must handle an error without one.
 */
package com.jaltevio.subscription.ui.view

import com.revenuecat.purchases.PurchasesError

/** Where a purchase from the subscription sheet stands. */
data class SubscriptionUiState(val status: Status = Status.Idle) {
    sealed class Status {
        data object Idle : Status()
        data object Success : Status()
        data class Error(val error: PurchasesError?) : Status()
    }
}
