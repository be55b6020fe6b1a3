/*
 * Mirrors the config response as nested data classes, one per section, holding values only:
 * nothing here parses, checks or defaults a field, so any range or fallback must be applied by the
 * code that reads it. Every nested type is a data class, so two configs are equal when all their
 * fields are.
 */
package com.jaltevio.data.news.remote.model

/**
 * The news API's app config (config/app) as it comes over the wire. meteredPrompt, theme, social
 * and the capabilities read with ?. are optional; the other sections are required.
 */
data class AppConfigResponseDto(
    val ads: Ads,
    val apiURLs: ApiUrls,
    val capabilities: Capabilities,
    val domain: String,
    val featureTabs: FeatureTabs,
    val featureURLs: FeatureUrls,
    val feedback: Feedback,
    val meta: Meta,
    val platform: String,
    val premium: Premium,
    val meteredWall: MeteredWall,
    val registration: Registration,
    val onboarding: Onboarding,
    val meteredPrompt: MeteredPrompt?,
    val theme: Theme?,
    val social: Social?,
    val publicationId: Int,
) {
    /**
     * Two ad id strings and an Int, frequencyInArticleSwiping, all non-null types.
     */
    data class Ads(val adId: String, val videoAdId: String, val frequencyInArticleSwiping: Int)

    /**
     * Three endpoint sets of the same ActualApiUrls shape, one under each of default, express and
     * express_us.
     */
    data class ApiUrls(val default: ActualApiUrls, val express: ActualApiUrls, val express_us: ActualApiUrls)

    data class ActualApiUrls(val articleAPI: String, val listAPI: String)

    /**
     * Each capability is an object wrapping isEnabled rather than a bare Boolean, so Capabilities
     * holds one Capability per feature.
     */
    data class Capability(val isEnabled: Boolean)

    /**
     * A nullable flag has three cases, absent, present but off, and present and on, and the reader
     * must decide how absent counts.
     */
    data class Capabilities(
        val amazonAds: Capability,
        val commenting: Capability,
        val emailLogin: Capability,
        val googleLogin: Capability,
        val mantisAdvertMetadata: Capability,
        val registrationWall: Capability,
        val paywall: Capability,
        val ozoneAds: Capability,
        val podcastTab: Capability,
        val premiumTab: Capability,
        val puzzleTab: Capability,
        val taboolaAds: Capability,
        val teadsAds: Capability,
        val onboarding: Capability,
        val softArticleNag: Capability?,
        val adsInArticleSwiping: Capability,
        val felizArticleRecommendations: Capability?,
        val whatsAppGarlaTra: Capability?,
        val articlePrimaryTagPlacement: Capability?,
    )

    data class FeatureTabs(val premium: Feature, val puzzle: Feature, val podcast: Feature)

    data class Feature(val title: String, val subtitle: String)

    data class FeatureUrls(
        val edit: String,
        val exclusiveOffers: String,
        val homeFeed: String,
        val myNews: String,
        val newsBriefing: String,
        val podcast: String,
        val puzzles: String,
        val topics: String,
    )

    data class Feedback(
        val affiliateLinkURL: String,
        val commentingHouseRulesURL: String,
        val editorialComplaintURL: String,
        val feedbackEmailAddress: String,
        val privacyNoticeURL: String,
        val termAndConditionsURL: String,
    )

    /**
     * All three are kept as strings; nothing here parses the time or compares versions.
     */
    data class Meta(val configPublishTime: String, val configPublisher: String, val configVersion: String)

    data class Premium(val entitlements: List<String>, val name: String, val editName: String)

    /**
     * Allowances for unregistered and unsubscribed readers, with a term string and an Int unit;
     * this class does not say how term and unit combine.
     */
    data class MeteredWall(val term: String, val unit: Int, val unregisteredAllowance: Int, val unsubscribedAllowance: Int)

    data class Registration(val entitlements: List<String>)

    data class Onboarding(val type: String, val introText: String)

    /**
     * The same term and unit pair as MeteredWall, with its own allowance for soft nags.
     */
    data class MeteredPrompt(val articleSoftNagAllowance: Int, val term: String, val unit: Int)

    data class Theme(val audience: String)

    data class Social(val whatsAppGroupURL: String)
}
