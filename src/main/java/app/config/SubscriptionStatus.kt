package app.config

import subscription.SubscriptionBenefit
import subscription.SubscriptionPlan
import subscription.SubscriptionProduct
import com.github.michaelbull.result.Result

/**
 * Read-only view of the user's subscription and purchase state, plus calls that refresh or restore
 * it.
 */
interface SubscriptionStatus {
    val isLoggedIn: Boolean
    val isSubscribed: Boolean
    val isActive: Boolean
    val isExpired: Boolean
    val isPremium: Boolean
    val isTrial: Boolean
    val isRenewable: Boolean
    val isCancelled: Boolean
    val isGrace: Boolean
    val isSandbox: Boolean
    val plan: SubscriptionPlan
    val platform: String
    val subscriptionId: String
    val planName: String
    val expiryDate: String
    val productId: String
    val orderId: String
    val storeName: String
    val source: String
    val price: String
    val currency: String
    val country: String
    val region: String
    val locale: String
    val receipt: String
    val purchaseToken: String
    val isVerified: Boolean
    val isRestored: Boolean
    val offerCode: String
    val userId: String
    val sessionToken: String
    val daysRemaining: Int
    val entitlements: List<SubscriptionBenefit>
    val products: List<SubscriptionProduct>
    /**
     * Maps a topic URL to the one to use for the current subscription.
     */
    fun resolveTopicUrl(topicUrl: String): String
    fun hasEntitlement(entitlement: SubscriptionBenefit): Boolean
    fun hasProduct(entitlement: SubscriptionProduct): Boolean
    /**
     * Passing force as true asks for a refresh even when cached state exists.
     */
    suspend fun refresh(force: Boolean)
    suspend fun checkTrialEligibility(): Boolean
    suspend fun restorePurchases()
    /**
     * Outcome of the last restore, wrapped in a Result with a Throwable on the failure side.
     */
    suspend fun fetchRestoreResult(): Result<Unit, Throwable>

    /** Remote config: whether article comments are shown. */
    fun isCommentsEnabled(): Boolean

    /** Remote config: whether ad requests carry the Ozone prebid config. */
    fun isOzoneEnabled(): Boolean

    /** The news site's host, the base URL ad requests name. */
    fun getSiteHost(): String
}
