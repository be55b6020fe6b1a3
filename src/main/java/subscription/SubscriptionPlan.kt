package subscription

/**
 * The plan the user is subscribed to.
 */
interface SubscriptionPlan
