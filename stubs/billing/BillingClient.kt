// Stands in for the app's store billing (RevenueCat / Play Billing are not run here): nothing is
// bought, so every answer is unpaid. Only a test's own call to setPurchaseForTest gives it a
// purchase; no licence or purchase is ever checked against a store.
package billing

class BillingClient {
    /**
     * A purchase as the store reports it; periodType is "NORMAL" or "TRIAL".
     */
    data class Purchase(
        val productId: String,
        val orderId: String,
        val purchaseToken: String,
        val expiryDate: String,
        val willRenew: Boolean,
        val periodType: String,
        val isSandbox: Boolean,
    )

    private var purchase: Purchase? = null

    fun setPurchaseForTest(purchase: Purchase?) {
        this.purchase = purchase
    }

    /** The active purchase, or null when the user has paid for nothing. */
    fun getActivePurchase(): Purchase? = purchase

    /** Restoring finds what the store knows: the same active purchase. */
    fun restorePurchases(): Purchase? = purchase

    /** The stand-in offers no introductory trials. */
    fun isTrialEligible(): Boolean = false

    val storeName: String = "PLAY_STORE"
}
