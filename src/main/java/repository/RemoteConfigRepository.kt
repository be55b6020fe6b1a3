/*
 * Combines two sources. The raw config/app JSON, kept in preferences under "app_config", is parsed
 * again on every read by config(); typed values come from AppConfigStore. Subscription state
 * derives from purchase, which only restorePurchases and refresh() set, compared with the injected
 * clock. refresh(force) first loads the config when needed and then reloads the purchase.
 */
package repository

import android.content.Context
import android.net.Uri
import url.UrlBuilder
import android.content.SharedPreferences
import androidx.core.content.edit
import app.auth.LoginRepository
import app.config.ConfigLoader
import app.config.SubscriptionStatus
import app.config.mapping.toDbo
import app.data.config.AppConfigStore
import billing.BillingClient
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.runCatching
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import java.time.Duration
import java.time.Instant
import java.util.Locale
import subscription.SubscriptionBenefit
import subscription.SubscriptionPlan
import subscription.SubscriptionProduct
import subscription.SubscriptionRepository

/**
 * The app's remote configuration (the news API's config/app, stored in the [AppConfigStore]; the
 * plans and terms the store has no place for stay cached in [SharedPreferences]) and the user's
 * subscription as the billing client reports it. refresh(false) loads only when no configuration
 * is cached; a failed load throws to the caller and keeps the stored one.
 */
class RemoteConfigRepository(
    private val context: Context,
    private val newsApi: NewsApi,
    private val billingClient: BillingClient,
    private val loginRepository: LoginRepository,
    private val appConfigStore: AppConfigStore,
    private val clock: () -> Instant = Instant::now,
) : SubscriptionStatus, SubscriptionRepository, ConfigLoader {

    /** The plan of a purchased product; its name and price come from the remote configuration. */
    data class Plan(val productId: String, val name: String) : SubscriptionPlan

    /**
     * Equality is by productId, so hasProduct matches any Product with the same id.
     */
    data class Product(val productId: String) : SubscriptionProduct

    /**
     * Null means no subscription. Every subscription property below reads it, and none of them is
     * cached.
     */
    private var purchase: BillingClient.Purchase? = null
    /**
     * Err until restorePurchases runs.
     */
    private var restoreResult: Result<Unit, Throwable> = Err(IllegalStateException("Purchases were not restored"))

    /**
     * Set true by either restorePurchases or refresh(), and never cleared.
     */
    @Volatile
    override var isRestored: Boolean = false
        private set

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Parsed again on every call. With no stored config an empty object is returned, so every
     * lookup falls back to its default.
     */
    private fun config(): JsonObject =
        getPreferences().getString("app_config", null)?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()

    /**
     * Looks up plans by the purchase's productId; null without a purchase or a matching entry.
     */
    private fun planConfig(): JsonObject? =
        purchase?.let { config().getAsJsonObject("plans")?.getAsJsonObject(it.productId) }

    /**
     * A missing or empty expiry gives null, which every check below treats as not expired. A
     * string Instant.parse cannot read throws.
     */
    private fun expiry(): Instant? = purchase?.expiryDate?.takeIf { it.isNotEmpty() }?.let(Instant::parse)

    /**
     * At exactly the expiry instant it already counts as past.
     */
    private fun isPastExpiry() = expiry()?.let { !clock().isBefore(it) } ?: false

    override val isLoggedIn: Boolean get() = loginRepository.isSignedIn()
    /**
     * True for an unexpired purchase, or an expired one still within its grace period.
     */
    override val isSubscribed: Boolean get() = purchase != null && (!isPastExpiry() || isGrace)
    override val isActive: Boolean get() = purchase != null && !isPastExpiry()
    override val isExpired: Boolean get() = purchase != null && isPastExpiry()
    override val isPremium: Boolean get() = isSubscribed
    override val isTrial: Boolean get() = purchase?.periodType == "TRIAL"
    override val isRenewable: Boolean get() = purchase?.willRenew == true
    /**
     * Any purchase that will not renew counts, even an unexpired one.
     */
    override val isCancelled: Boolean get() = purchase != null && !isRenewable

    /**
     * Expired less than the configured gracePeriodDays ago (none when not configured).
     */
    override val isGrace: Boolean
        get() {
            val expiry = expiry() ?: return false
            val graceDays = config().get("gracePeriodDays")?.asLong ?: 0L
            // Example: with gracePeriodDays 3, two days after expiry gives true and three days
            // after gives false. Before expiry it is false, and with no configured value it is
            // never true.
            return isPastExpiry() && clock().isBefore(expiry.plus(Duration.ofDays(graceDays)))
        }

    override val isSandbox: Boolean get() = purchase?.isSandbox == true
    override val plan: SubscriptionPlan get() = Plan(productId, planName)
    override val platform: String get() = "android"
    override val subscriptionId: String get() = purchase?.orderId.orEmpty()
    /**
     * Without a plan name it falls back to productId, which is "" when there is no purchase.
     */
    override val planName: String get() = planConfig()?.get("name")?.asString ?: productId
    override val expiryDate: String get() = purchase?.expiryDate.orEmpty()
    override val productId: String get() = purchase?.productId.orEmpty()
    override val orderId: String get() = purchase?.orderId.orEmpty()
    override val storeName: String get() = billingClient.storeName
    /**
     * Unlike storeName, this is empty when there is no purchase.
     */
    override val source: String get() = if (purchase != null) billingClient.storeName else ""
    override val price: String get() = planConfig()?.get("price")?.asString.orEmpty()
    override val currency: String get() = planConfig()?.get("currency")?.asString.orEmpty()
    override val country: String get() = Locale.getDefault().country
    /**
     * Without a configured region, the device locale's country is used.
     */
    override val region: String get() = config().get("region")?.asString ?: Locale.getDefault().country
    override val locale: String get() = Locale.getDefault().toLanguageTag()
    override val receipt: String get() = purchase?.purchaseToken.orEmpty()
    override val purchaseToken: String get() = purchase?.purchaseToken.orEmpty()
    override val isVerified: Boolean get() = loginRepository.isVerified()
    override val offerCode: String get() = config().get("offerCode")?.asString.orEmpty()
    override val userId: String get() = loginRepository.getUserInfoResult().get()?.userId.orEmpty()
    override val sessionToken: String get() = loginRepository.getAccessToken()

    /**
     * toDays truncates, so 36 hours left gives 1. A past expiry gives 0, and so does no expiry.
     */
    override val daysRemaining: Int
        get() = expiry()?.let { Duration.between(clock(), it).toDays().coerceAtLeast(0).toInt() } ?: 0

    /** The benefits a subscription gives, as the remote configuration's premium entitlements list them. */
    override val entitlements: List<SubscriptionBenefit>
        get() = appConfigStore.getSubscriptionBenefits()

    override val products: List<SubscriptionProduct>
        get() = listOfNotNull(purchase?.let { Product(it.productId) })

    /**
     * A subscriber reads the premium variant of a topic URL when the configuration names one.
     */
    override fun resolveTopicUrl(topicUrl: String): String =
        config().getAsJsonObject("premiumTopicUrls")?.get(topicUrl)?.asString?.takeIf { isSubscribed } ?: topicUrl

    /**
     * Both flags come from the typed AppConfigStore, not from the raw JSON.
     */
    override fun isCommentsEnabled(): Boolean = appConfigStore.getCommenting()

    override fun isOzoneEnabled(): Boolean = appConfigStore.getOzoneAds()

    /** The host of the site's base URL (base_url), which ad requests name. */
    override fun getSiteHost(): String = Uri.parse(UrlBuilder.baseUrl).host.orEmpty()

    /**
     * A number from the remote configuration, or the default while it names none.
     */
    fun getLong(name: String, default: Long): Long = config().get(name)?.asLong ?: default

    /** A benefit is the reader's while subscribed and the configuration gives it to premium. */
    override fun hasEntitlement(entitlement: SubscriptionBenefit): Boolean =
        isSubscribed && appConfigStore.hasSubscriptionBenefit(entitlement)

    /**
     * Only the current purchase's product can match.
     */
    override fun hasProduct(entitlement: SubscriptionProduct): Boolean = entitlement in products

    override suspend fun refresh(force: Boolean) {
        // Loads when forced or when nothing is cached. A failed load is rethrown, so the purchase
        // reload below does not run.
        if (force || !getPreferences().contains("app_config")) {
            loadConfig().onFailure { throw it }
        }
        // Even when the config is cached and not forced, the purchase is reloaded.
        refresh()
    }

    /**
     * Fetches config/app and stores it. It is read and mapped before anything is stored, so a
     * malformed answer, or one that lacks a required section, fails and keeps the stored config.
     */
    override suspend fun loadConfig(): Result<AppConfigDbo, Throwable> = runCatching {
        val body = newsApi.getAppConfig().use { it.string() }
        val appConfig = Gson().fromJson(body, AppConfigResponseDto::class.java).toDbo()
        // The typed store is written first, so if that throws the preferences keep the old JSON.
        appConfigStore.saveAppConfig(appConfig)
        // The raw body is kept so that fields the typed store has no place for remain readable
        // through config().
        getPreferences().edit { putString("app_config", body) }
        appConfig
    }

    override suspend fun checkTrialEligibility(): Boolean = billingClient.isTrialEligible()

    override suspend fun restorePurchases() {
        // A null purchase from the billing client clears any earlier one.
        purchase = billingClient.restorePurchases()
        isRestored = true
        // Records whether anything was restored; fetchRestoreResult returns this until the next
        // restore.
        restoreResult = if (purchase != null) Ok(Unit) else Err(IllegalStateException("No purchases to restore"))
    }

    override suspend fun fetchRestoreResult(): Result<Unit, Throwable> = restoreResult

    override fun hasActiveSubscription(): Boolean = isActive

    /**
     * Reloads the subscription from the billing client; the remote configuration is left as is.
     */
    override suspend fun refresh() {
        // A null purchase ends every subscription flag at once.
        purchase = billingClient.getActivePurchase()
        isRestored = true
    }
}
