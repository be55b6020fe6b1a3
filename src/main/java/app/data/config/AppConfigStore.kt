package app.data.config

import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.MeteredWallDbo
import model.Entitlement
import model.SubscriptionBenefit
import model.ThemeType

/**
 * Read access to the stored app configuration, plus saving it and checking entitlements.
 */
interface AppConfigStore {
    fun getDomain(): String?
    fun getSportUrl(): String
    fun getTopicUrl(): String
    fun getMostPopularUrl(): String
    fun getSearchUrl(): String
    fun getRecentUrl(): String
    fun getVideoUrl(): String
    fun getAmpUrl(): String
    fun getPodcastUrl(): String
    fun getPlatform(): String?
    fun getId(): String?

    //flags
    fun getRegistrationWall(): Boolean
    fun getPaywall(): Boolean
    fun getSoftArticleNag(): Boolean
    fun getTaboolaAds(): Boolean
    fun getPodcastTab(): Boolean
    fun getPremiumTab(): Boolean
    fun getOnboardingEnabled(): Boolean
    fun getFelizArticleRecommendations(): Boolean
    fun getAdsInArticleSwiping(): Boolean
    fun getWhatsAppGarlaTra(): Boolean
    fun getArticlePrimaryTagPlacement(): Boolean
    fun getMantisAdvertMetadata(): Boolean
    fun getOzoneAds(): Boolean
    fun getPuzzleTab(): Boolean
    fun getCommenting(): Boolean

    fun getAdServerUrl(): String
    fun getAdUnitId(): String
    fun getAdsRefreshRate(): Int
    fun getListApiUrl(): String?
    fun getArticleApiUrl(): String?
    fun getTheme(): ThemeType
    fun getOnboardingTitle(): String
    fun getOnboardingDescription(): String
    fun getPremiumTabTitle(): String
    fun getPremiumTabSubtitle(): String
    fun getPremiumTier(): String
    fun getSubscriptionBenefits(): List<SubscriptionBenefit>
    /**
     * True when the given benefit is among the entitlements in the configuration.
     */
    fun hasSubscriptionBenefit(entitlement: SubscriptionBenefit): Boolean
    fun getRegistrationEntitlements(): List<Entitlement>
    fun hasRegistrationEntitlement(entitlement: Entitlement): Boolean

    //terms and urls
    fun getFeedbackTitle(): String
    fun getFeedbackDescription(): String
    fun getFeedbackHint(): String
    fun getFeedbackEmail(): String
    fun getFeedbackUrl(): String
    fun getFeedbackSubject(): String
    fun getPrivacyNoticeUrl(): String
    fun getTermsAndConditionsUrl(): String

    /**
     * Replaces the stored configuration with the one given.
     */
    suspend fun saveAppConfig(appConfig: AppConfigDbo)

    /**
     * The id of the topic with the given URL.
     */
    fun getTopicId(topicUrl: String): String
    fun getWhatsAppGroupUrl(): String
    fun getMeteredWallMeterLimit(): Int
    fun getMeteredWallDisplayCount(): Int
    fun getMeteredWallResetPeriod(): Int
    fun getMeteredWallMessage(): String
    fun getMeteredPromptLimit(): Int
    fun getMeteredPromptInterval(): Int
    fun getMeteredPromptMessage(): String
    fun getMeteredWall(): MeteredWallDbo?
}
