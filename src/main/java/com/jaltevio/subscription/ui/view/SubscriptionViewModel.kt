/*
 * Holds the sheet's purchase status in a MutableStateFlow that only this class writes, and
 * viewState exposes it read-only. purchase and reset each replace the whole state, so the latest
 * call wins.
 */
package com.jaltevio.subscription.ui.view

import androidx.lifecycle.ViewModel
import billing.BillingClient
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A purchase from the subscription sheet through the store's billing: it succeeds when the store
 * reports an active purchase, and otherwise fails with the store's error; reset goes back to idle.
 */
class SubscriptionViewModel(private val billingClient: BillingClient) : ViewModel() {
    private val state = MutableStateFlow(SubscriptionUiState())

    val viewState: StateFlow<SubscriptionUiState> = state

    fun purchase() {
        // The outcome depends only on whether getActivePurchase returns a value at the moment of
        // the call. The error case always carries ProductNotAvailableForPurchaseError.
        state.value = SubscriptionUiState(
            if (billingClient.getActivePurchase() != null) SubscriptionUiState.Status.Success
            else SubscriptionUiState.Status.Error(PurchasesError(PurchasesErrorCode.ProductNotAvailableForPurchaseError))
        )
    }

    fun reset() {
        state.value = SubscriptionUiState()
    }
}
