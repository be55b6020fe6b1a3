package subscription

/**
 * The user's subscription state, as the analytics trackers read it.
 */
interface SubscriptionRepository {
    fun hasActiveSubscription(): Boolean
}
