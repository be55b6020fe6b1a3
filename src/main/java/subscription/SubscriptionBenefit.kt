package subscription

/**
 * A benefit the subscription grants, as SubscriptionStatus.hasEntitlement checks it.
 */
interface SubscriptionBenefit
