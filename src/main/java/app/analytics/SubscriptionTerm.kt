/*
 * Subscription lengths passed to SubscriptionTracker, each with a label.
 */
package app.analytics

enum class SubscriptionTerm(val label: String) {
    MONTHLY("monthly"),
    ANNUAL("annual"),
    OTHER("")
}
