/*
 * Tracks upsell taps and purchase start, completion and failure; every event carries an
 * UpsellTrigger, and the purchase events also carry a SubscriptionTerm.
 */
package app.analytics

interface SubscriptionTracker {
    fun onPurchaseStarted(
        trigger: UpsellTrigger,
        term: SubscriptionTerm
    )

    fun onPurchaseCompleted(
        trigger: UpsellTrigger,
        term: SubscriptionTerm
    )

    fun onUpsellTapped(trigger: UpsellTrigger)
    fun onPurchaseFailed(
        trigger: UpsellTrigger,
        term: SubscriptionTerm,
        errorCode: Int
    )
}
