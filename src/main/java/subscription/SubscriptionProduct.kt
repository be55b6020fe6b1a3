package subscription

/**
 * A product the user may have bought, as SubscriptionStatus.hasProduct checks it.
 */
interface SubscriptionProduct
