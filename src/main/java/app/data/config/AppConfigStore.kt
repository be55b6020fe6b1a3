package app.data.config

import app.subscription.ClassInfo
import app.subscription.Entitlement
import app.subscription.SubscriptionBenefit
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.MeteredWallDbo

/**
 * Read access to the stored app configuration, plus saving it and checking entitlements.
 */
interface AppConfigStore {
    val versionCode: Int
    val minVersionCode: Int
    val siteName: String
    val apiBaseUrl: String
    val adsUnitId: String
    val isPaywallEnabled: Boolean
    val isFeatureFlagEnabled: Boolean
    val feedbackLimit: Int
    val classInfo: ClassInfo
    val platform: String
    val language: String
    val primaryColor: String
    val secondaryColor: String
    val entitlements: List<Entitlement>
    val subscriptionBenefits: List<SubscriptionBenefit>
    val meteredWall: MeteredWallDbo
    val isMeteredPromptEnabled: Boolean
    val refreshInterval: Int
    val retryCount: Int

    //flags
    val isPremiumEnabled: Boolean
    val isMeteredEnabled: Boolean
    val isOpenAccess: Boolean
    val isNativeShareEnabled: Boolean

    /**
     * Replaces the stored configuration with the one given.
     */
    suspend fun saveAppConfig(appConfig: AppConfigDbo)
    /**
     * True when the given benefit is among the entitlements in the configuration.
     */
    fun hasEntitlement(entitlement: SubscriptionBenefit): Boolean
    fun hasEntitlementOf(entitlement: Entitlement): Boolean

    //terms and urls
    val searchUrl: String
    val topicsUrl: String
    val feedbackUrl: String
    val topicUrl: String
    val shareUrl: String
    val contactUrl: String
    val supportUrl: String
    val loginUrl: String
    val signupUrl: String
    val helpUrl: String
    val termsUrl: String
    val privacyUrl: String

    val maxTopics: Int

    val commentsUrl: String
    val domainName: String
    val className: String
    val adsProvider: String
    val edition: String
    val region: String
    val themeName: String
    val webUrl: String
    val profileUrl: String
    val isOfflineEnabled: Boolean
    val isSearchEnabled: Boolean
    val isAdsEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isRegistrationEnabled: Boolean
    val isSocialEnabled: Boolean
    val isOnboardingEnabled: Boolean
    val isDarkMode: Boolean
    val platformLabel: String
    /**
     * Builds a link for a single topic from the given topic URL.
     */
    fun topicLink(topicUrl: String): String
}
