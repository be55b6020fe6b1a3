package app.analytics

/**
 * The value string, not the enum name, is what gets reported.
 */
enum class SubscriptionTerm(val value: String) {
    MONTHLY("monthly"),
    ANNUAL("annual"),
    OTHER("")
}
