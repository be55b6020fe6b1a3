/*
 * Seven plain constants with no data; their declaration order is their ordinal order.
 */
package subscription

/**
 * A benefit the subscription grants, as SubscriptionStatus.hasEntitlement checks it; the value
 * propositions sheet lists one card for each.
 */
enum class SubscriptionBenefit {
    NEWS_BRIEFING,
    EXCLUSIVE_OFFERS,
    EDITORIAL,
    PUZZLES,
    TEXT_TO_SPEECH,
    AD_FREE,
    UNLIMITED_ARTICLES
}
