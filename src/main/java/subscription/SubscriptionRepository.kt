package subscription

/**
 * The user's subscription state, as the analytics trackers read it; refresh reloads it at app start.
 */
interface SubscriptionRepository {
    fun hasActiveSubscription(): Boolean
    suspend fun refresh()
}
