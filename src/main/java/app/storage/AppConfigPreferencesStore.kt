package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.data.config.AppConfigStore
import app.data.config.TopicStore
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.jaltevio.data.news.db.config.AppConfigDbo
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import model.Entitlement
import model.MantisRepository
import model.SubscriptionBenefit
import model.SubscriptionBenefitParser
import model.ThemeParser
import model.ThemeType
import model.key
import util.DomainExtractor

/**
 * [SharedPreferences] based storage for the app configuration, keeping AppConfigRealmRepository's
 * rules so that start-up needs no Realm: every getter reads the stored config; with none stored,
 * strings are "", flags false and numbers 0, while getDomain, getPlatform, getId and the API URL
 * getters give null. Topic ids come from the topic store.
 */
class AppConfigPreferencesStore(
    private val context: Context,
    private val topicStore: TopicStore,
) : AppConfigStore {
    private val gson = GsonBuilder()
        .registerTypeAdapter(RealmList::class.java, InstanceCreator<RealmList<Any>> { realmListOf() })
        .create()

    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("app_config_preferences", Context.MODE_PRIVATE)
    }

    private fun config(): AppConfigDbo? =
        getPreferences().getString("app_config", null)?.let { gson.fromJson(it, AppConfigDbo::class.java) }

    override fun getDomain() = config()?.domain

    override fun getSportUrl() = config()?.featureUrls?.sportUrl ?: ""

    override fun getTopicUrl() = config()?.featureUrls?.topicUrl ?: ""

    override fun getMostPopularUrl() = config()?.featureUrls?.mostPopularUrl ?: ""

    override fun getSearchUrl() = config()?.featureUrls?.searchUrl ?: ""

    override fun getRecentUrl() = config()?.featureUrls?.recentUrl ?: ""

    override fun getVideoUrl() = config()?.featureUrls?.videoUrl ?: ""

    override fun getAmpUrl() = config()?.featureUrls?.ampUrl ?: ""

    override fun getPodcastUrl() = config()?.featureUrls?.podcastUrl ?: ""

    override fun getPlatform() = config()?.platform

    override fun getId() = config()?.id

    override fun getRegistrationWall() = config()?.capabilities?.registrationWall ?: false

    override fun getPaywall() = config()?.capabilities?.paywall ?: false

    override fun getSoftArticleNag() = config()?.capabilities?.softArticleNag ?: false

    override fun getTaboolaAds() = config()?.capabilities?.taboolaAds ?: false

    override fun getPodcastTab() = config()?.capabilities?.podcastTab ?: false

    override fun getPremiumTab() = config()?.capabilities?.premiumTab ?: false

    override fun getOnboardingEnabled() = config()?.capabilities?.onboarding ?: false

    override fun getFelizArticleRecommendations() = config()?.capabilities?.felizArticleRecommendations ?: false

    override fun getAdsInArticleSwiping() = config()?.capabilities?.adsInArticleSwiping ?: false

    override fun getWhatsAppGarlaTra() = config()?.capabilities?.whatsAppGarlaTra ?: false

    override fun getArticlePrimaryTagPlacement() = config()?.capabilities?.articlePrimaryTagPlacement ?: false

    override fun getMantisAdvertMetadata() = config()?.capabilities?.mantisAdvertMetadata ?: false

    override fun getOzoneAds() = config()?.capabilities?.ozoneAds ?: false

    override fun getPuzzleTab() = config()?.capabilities?.puzzleTab ?: false

    override fun getCommenting() = config()?.capabilities?.commenting ?: false

    override fun getAdServerUrl() = config()?.ads?.adServerUrl ?: ""

    override fun getAdUnitId() = config()?.ads?.adUnitId ?: ""

    override fun getAdsRefreshRate() = config()?.ads?.refreshRate ?: 0

    /**
     * The API URL set is chosen by the configured domain, as getArticleApiUrl chooses it.
     */
    override fun getListApiUrl(): String? = apiUrls()?.listApi

    override fun getArticleApiUrl(): String? = apiUrls()?.articleApi

    private fun apiUrls() = config()?.apiUrls?.let {
        when (DomainExtractor.extract(getDomain())) {
            "news-one.example" -> it.primary
            "news-two.example" -> it.secondary
            else -> it.default
        }
    }

    override fun getTheme(): ThemeType = config()?.theme?.audience?.let { ThemeParser.parse(it) } ?: ThemeType.REGIONAL

    override fun getOnboardingTitle() = config()?.onboarding?.title ?: ""

    override fun getOnboardingDescription() = config()?.onboarding?.description ?: ""

    override fun getPremiumTabTitle() = config()?.featureTabs?.premium?.title ?: ""

    override fun getPremiumTabSubtitle() = config()?.featureTabs?.premium?.subtitle ?: ""

    override fun getPremiumTier() = config()?.premium?.tier ?: ""

    override fun getSubscriptionBenefits() =
        config()?.premium?.entitlements?.let { SubscriptionBenefitParser.parse(it) } ?: emptyList()

    override fun hasSubscriptionBenefit(entitlement: SubscriptionBenefit) =
        config()?.premium?.entitlements?.contains(entitlement.key) ?: false

    override fun getRegistrationEntitlements() =
        config()?.registration?.entitlements?.let { MantisRepository.parse(it) } ?: emptyList()

    override fun hasRegistrationEntitlement(entitlement: Entitlement) =
        config()?.registration?.entitlements?.contains(entitlement.key) ?: false

    override fun getFeedbackTitle() = config()?.feedback?.title ?: ""

    override fun getFeedbackDescription() = config()?.feedback?.description ?: ""

    override fun getFeedbackHint() = config()?.feedback?.hint ?: ""

    override fun getFeedbackEmail() = config()?.feedback?.email ?: ""

    override fun getFeedbackUrl() = config()?.feedback?.url ?: ""

    override fun getFeedbackSubject() = config()?.feedback?.subject ?: ""

    override fun getPrivacyNoticeUrl() = config()?.feedback?.privacyNoticeURL ?: ""

    override fun getTermsAndConditionsUrl() = config()?.feedback?.termAndConditionsURL ?: ""

    override suspend fun saveAppConfig(appConfig: AppConfigDbo) {
        getPreferences().edit { putString("app_config", gson.toJson(appConfig)) }
    }

    /**
     * "" unless the topic with exactly this url has both a name and a prefix: prefix "news" and
     * name "sport" give "news_sport".
     */
    override fun getTopicId(topicUrl: String): String {
        val topic = topicStore.getAllTopics().firstOrNull { it.url == topicUrl }
        if (topic?.name.isNullOrEmpty() || topic?.prefix.isNullOrEmpty()) {
            return ""
        }
        return "${topic!!.prefix}_${topic.name}"
    }

    override fun getWhatsAppGroupUrl() = config()?.social?.whatsAppGroupURL ?: ""

    override fun getMeteredWallMeterLimit() = config()?.meteredWall?.meterLimit ?: 0

    override fun getMeteredWallDisplayCount() = config()?.meteredWall?.displayCount ?: 0

    override fun getMeteredWallResetPeriod() = config()?.meteredWall?.resetPeriod ?: 0

    override fun getMeteredWallMessage() = config()?.meteredWall?.message ?: ""

    override fun getMeteredPromptLimit() = config()?.meteredPrompt?.limit ?: 0

    override fun getMeteredPromptInterval() = config()?.meteredPrompt?.interval ?: 0

    override fun getMeteredPromptMessage() = config()?.meteredPrompt?.message ?: ""

    override fun getMeteredWall() = config()?.meteredWall
}
