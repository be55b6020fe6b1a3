/*
 * hasActiveSubscription answers synchronously while refresh suspends. manageUrl has a default body
 * that parses a fixed store address, which implementations inherit.
 */
package subscription

import android.net.Uri

/**
 * The user's subscription state, as the analytics trackers read it; refresh reloads it at app start.
 */
interface SubscriptionRepository {
    fun hasActiveSubscription(): Boolean
    suspend fun refresh()

    /** The store's page where the user manages their subscriptions. */
    suspend fun manageUrl(): Uri? = Uri.parse("https://play.google.com/store/account/subscriptions")
}
