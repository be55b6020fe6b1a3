package com.jaltevio.data.news.db.config

import app.data.config.AppConfigStore
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import model.SubscriptionBenefit
import model.MantisRepository
import model.ThemeParser
import model.ThemeType
import model.Entitlement
import model.SubscriptionBenefitParser
import model.key
import util.DomainExtractor

/**
 * Every getter re-queries the first stored AppConfigDbo, so it reflects the latest saved config.
 * When no row exists, strings default to "", flags to false and numbers to 0. getDomain,
 * getPlatform, getId and the API URL getters return null instead.
 */
class AppConfigRealmRepository(private val realm: Realm) : AppConfigStore {

    override fun getDomain() =
        realm.query<AppConfigDbo>().first().find()?.domain

    override fun getSportUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.sportUrl ?:""

    override fun getTopicUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.topicUrl ?:""

    override fun getMostPopularUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.mostPopularUrl ?:""

    override fun getSearchUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.searchUrl ?:""

    override fun getRecentUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.recentUrl ?:""

    override fun getVideoUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.videoUrl ?:""

    override fun getAmpUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.ampUrl ?:""

    override fun getPodcastUrl() =
        realm.query<AppConfigDbo>().first().find()?.featureUrls?.podcastUrl ?:""

    override fun getPlatform() =
        realm.query<AppConfigDbo>().first().find()?.platform

    override fun getId() =
        realm.query<AppConfigDbo>().first().find()?.id

    override fun getRegistrationWall() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.registrationWall ?:false

    override fun getPaywall() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.paywall ?:false

    override fun getSoftArticleNag() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.softArticleNag ?:false

    override fun getTaboolaAds() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.taboolaAds ?:false

    override fun getPodcastTab() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.podcastTab ?:false

    override fun getPremiumTab() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.premiumTab ?:false

    override fun getOnboardingEnabled() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.onboarding ?:false

    override fun getFelizArticleRecommendations() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.felizArticleRecommendations ?:false

    override fun getAdsInArticleSwiping() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.adsInArticleSwiping ?:false

    override fun getWhatsAppGarlaTra() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.whatsAppGarlaTra ?:false

    override fun getArticlePrimaryTagPlacement() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.articlePrimaryTagPlacement ?:false

    override fun getMantisAdvertMetadata() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.mantisAdvertMetadata ?:false

    override fun getOzoneAds() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.ozoneAds ?:false

    override fun getPuzzleTab() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.puzzleTab ?:false

    override fun getCommenting() =
        realm.query<AppConfigDbo>().first().find()?.capabilities?.commenting ?:false

    override fun getAdServerUrl() =
        realm.query<AppConfigDbo>().first().find()?.ads?.adServerUrl ?:""

    override fun getAdUnitId() =
        realm.query<AppConfigDbo>().first().find()?.ads?.adUnitId ?:""

    /**
     * A refresh rate of 0 is also what a missing config row or a missing ads section produces, so
     * callers cannot tell it apart from a configured 0.
     */
    override fun getAdsRefreshRate() =
        realm.query<AppConfigDbo>().first().find()?.ads?.refreshRate ?:0

    // The API URL set is chosen by the configured domain.
    override fun getListApiUrl(): String? = when {
        // DomainExtractor.extract and getDomain run again for each branch. When no config row
        // exists, getDomain returns null and the result of extract decides whether the default URL
        // set is used.
        DomainExtractor.extract(getDomain()) == "news-one.example" -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.primary?.listApi
        DomainExtractor.extract(getDomain()) == "news-two.example" -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.secondary?.listApi
        else -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.default?.listApi
    }

    /**
     * Chooses the same branch as getListApiUrl for a given domain. Keep the two domain lists in
     * step so that list and article calls go to the same API set.
     */
    override fun getArticleApiUrl(): String? = when {
        DomainExtractor.extract(getDomain()) == "news-one.example" -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.primary?.articleApi
        DomainExtractor.extract(getDomain()) == "news-two.example" -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.secondary?.articleApi
        else -> realm.query<AppConfigDbo>().first().find()?.apiUrls?.default?.articleApi
    }

    /**
     * An audience that is missing, or a missing config row, falls back to ThemeType.REGIONAL. A
     * value that is present is passed to ThemeParser as it stands.
     */
    override fun getTheme() =
        realm.query<AppConfigDbo>().first().find()?.theme?.audience?.let { ThemeParser.parse(it) } ?: ThemeType.REGIONAL

    override fun getOnboardingTitle() =
        realm.query<AppConfigDbo>().first().find()?.onboarding?.title ?:""

    override fun getOnboardingDescription() =
        realm.query<AppConfigDbo>().first().find()?.onboarding?.description ?:""

    override fun getPremiumTabTitle() =
        realm.query<AppConfigDbo>().first().find()?.featureTabs?.premium?.title ?:""

    override fun getPremiumTabSubtitle() =
        realm.query<AppConfigDbo>().first().find()?.featureTabs?.premium?.subtitle ?:""

    override fun getPremiumTier() =
        realm.query<AppConfigDbo>().first().find()?.premium?.tier ?:""

    override fun getSubscriptionBenefits() =
        realm.query<AppConfigDbo>().first().find()?.premium?.entitlements?.let { SubscriptionBenefitParser.parse(it) } ?: emptyList()

    /**
     * Only the stored entitlements list is checked for entitlement.key. A missing row or a missing
     * premium section gives false, never an exception.
     */
    override fun hasSubscriptionBenefit(entitlement: SubscriptionBenefit) =
        realm.query<AppConfigDbo>().first().find()?.premium?.entitlements?.contains(entitlement.key)?:false

    override fun getRegistrationEntitlements() =
        realm.query<AppConfigDbo>().first().find()?.registration?.entitlements?.let { MantisRepository.parse(it) } ?: emptyList()

    /**
     * Matches hasSubscriptionBenefit but reads registration entitlements. The key is compared as
     * stored, so any difference in case or spelling counts as absent.
     */
    override fun hasRegistrationEntitlement(entitlement: Entitlement) =
        realm.query<AppConfigDbo>().first().find()?.registration?.entitlements?.contains(entitlement.key)?:false

    override fun getFeedbackTitle() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.title ?:""

    override fun getFeedbackDescription() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.description ?:""

    override fun getFeedbackHint() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.hint ?:""

    override fun getFeedbackEmail() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.email ?:""

    override fun getFeedbackUrl() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.url ?:""

    override fun getFeedbackSubject() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.subject ?:""

    override fun getPrivacyNoticeUrl() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.privacyNoticeURL ?:""

    override fun getTermsAndConditionsUrl() =
        realm.query<AppConfigDbo>().first().find()?.feedback?.termAndConditionsURL ?:""

    /**
     * Each call writes inside its own Realm write transaction. With UpdatePolicy.ALL, an object
     * whose primary key is already stored overwrites the stored object instead of failing as a
     * duplicate.
     */
    override suspend fun saveAppConfig(appConfigDbo: AppConfigDbo) {
        realm.write {
            copyToRealm(appConfigDbo, UpdatePolicy.ALL)
        }
    }

    /**
     * Returns "" unless a topic with exactly this url has both a non-empty name and a non-empty
     * prefix. For example, prefix "news" and name "sport" give "news_sport".
     */
    override fun getTopicId(topicUrl: String): String {
        // Passing topicUrl as the $0 argument keeps it a query parameter, so characters in the URL
        // are never parsed as query syntax.
        val topicDbo = realm.query<ConfigTopicDbo>("url == $0", topicUrl).first().find()
        val topicName = topicDbo?.name
        val topicPrefix = topicDbo?.prefix
        if (topicName.isNullOrEmpty() || topicPrefix.isNullOrEmpty()) {
            return ""
        }
        return "${topicPrefix}_$topicName"
    }

    override fun getWhatsAppGroupUrl() =
        realm.query<AppConfigDbo>().first().find()?.social?.whatsAppGroupURL ?:""

    /**
     * The metered wall and metered prompt numbers default to 0 when the row or the section is
     * missing, the same as the other numeric settings.
     */
    override fun getMeteredWallMeterLimit() =
        realm.query<AppConfigDbo>().first().find()?.meteredWall?.meterLimit ?: 0

    override fun getMeteredWallDisplayCount() =
        realm.query<AppConfigDbo>().first().find()?.meteredWall?.displayCount ?: 0

    override fun getMeteredWallResetPeriod() =
        realm.query<AppConfigDbo>().first().find()?.meteredWall?.resetPeriod ?: 0

    override fun getMeteredWallMessage() =
        realm.query<AppConfigDbo>().first().find()?.meteredWall?.message ?: ""

    override fun getMeteredPromptLimit() =
        realm.query<AppConfigDbo>().first().find()?.meteredPrompt?.limit ?: 0

    override fun getMeteredPromptInterval() =
        realm.query<AppConfigDbo>().first().find()?.meteredPrompt?.interval ?: 0

    override fun getMeteredPromptMessage() =
        realm.query<AppConfigDbo>().first().find()?.meteredPrompt?.message ?: ""

    /**
     * Returns the stored object itself rather than a copy of its fields, and null when there is no
     * row or no metered wall section.
     */
    override fun getMeteredWall() = realm.query<AppConfigDbo>().first().find()?.meteredWall

}
