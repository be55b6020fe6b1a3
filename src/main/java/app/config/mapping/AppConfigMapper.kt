/*
 * Converts a remote app config response into the database model, rebuilding each section as its
 * own Dbo type. Most values are copied unchanged. Capability entries are reduced to their
 * isEnabled booleans, and both entitlement lists pass through EntitlementMapper. Sections reached
 * with safe calls get fixed fallback values when absent. Each call creates a new AppConfigDbo and
 * leaves the response untouched.
 */
package app.config.mapping

import app.entitlements.EntitlementMapper
import com.jaltevio.data.news.db.config.AdsDbo
import com.jaltevio.data.news.db.config.ApiUrlsDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.CapabilitiesDbo
import com.jaltevio.data.news.db.config.FeatureTabsDbo
import com.jaltevio.data.news.db.config.FeatureUrlsDbo
import com.jaltevio.data.news.db.config.FeedbackDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.MeteredPromptDbo
import com.jaltevio.data.news.db.config.MeteredWallDbo
import com.jaltevio.data.news.db.config.OnboardingDbo
import com.jaltevio.data.news.db.config.PremiumDbo
import com.jaltevio.data.news.db.config.RegistrationDbo
import com.jaltevio.data.news.db.config.SocialDbo
import com.jaltevio.data.news.db.config.ThemeDbo
import com.jaltevio.data.news.remote.model.AppConfigResponseDto

/**
 * Sections read with plain dots are required by this mapping, while those read with ?. may be
 * absent and fall back to defaults. The elvis operator covers both a missing section and a missing
 * field. For example, a null theme and a theme with a null audience both produce audience
 * "regional". A null meteredPrompt yields allowance 0, term "" and unit 0, and a null social
 * yields an empty WhatsApp group URL. Among capabilities, softArticleNag,
 * felizArticleRecommendations, whatsAppGarlaTra and articlePrimaryTagPlacement become false when
 * missing, and every other flag is read directly.
 */
fun AppConfigResponseDto.toDbo(): AppConfigDbo {
    // The structure mirrors the response, with a few renamed fields: apiURLs becomes apiUrls, its
    // express_us entry becomes expressUs, and featureURLs becomes featureUrls. Each API variant
    // keeps only its article and list endpoints. Premium and registration both hand their
    // entitlements to EntitlementMapper.map, while premium's name and editName are copied
    // alongside. domain, platform and publicationId are copied directly at the top level. The
    // three feature tabs each keep only a title and subtitle. The meta, metered wall, feedback and
    // onboarding fields pass through one to one.
    return AppConfigDbo(
        ads = AdsDbo(
            adId = this.ads.adId,
            videoAdId = this.ads.videoAdId,
            frequencyInArticleSwiping = this.ads.frequencyInArticleSwiping
        ),
        apiUrls = ApiUrlsDbo(
            default = ApiUrlsDbo.ActualApiUrlsDbo(
                articleAPI = this.apiURLs.default.articleAPI,
                listAPI = this.apiURLs.default.listAPI,
            ),
            express = ApiUrlsDbo.ActualApiUrlsDbo(
                articleAPI = this.apiURLs.express.articleAPI,
                listAPI = this.apiURLs.express.listAPI,
            ),
            expressUs = ApiUrlsDbo.ActualApiUrlsDbo(
                articleAPI = this.apiURLs.express_us.articleAPI,
                listAPI = this.apiURLs.express_us.listAPI,
            ),
        ),

        capabilities = CapabilitiesDbo(
            amazonAds = this.capabilities.amazonAds.isEnabled,
            commenting = this.capabilities.commenting.isEnabled,
            emailLogin = this.capabilities.emailLogin.isEnabled,
            googleLogin = this.capabilities.googleLogin.isEnabled,
            mantisAdvertMetadata = this.capabilities.mantisAdvertMetadata.isEnabled,
            registrationWall = this.capabilities.registrationWall.isEnabled,
            paywall = this.capabilities.paywall.isEnabled,
            ozoneAds = this.capabilities.ozoneAds.isEnabled,
            podcastTab = this.capabilities.podcastTab.isEnabled,
            premiumTab = this.capabilities.premiumTab.isEnabled,
            puzzleTab = this.capabilities.puzzleTab.isEnabled,
            taboolaAds = this.capabilities.taboolaAds.isEnabled,
            teadsAds = this.capabilities.teadsAds.isEnabled,
            onboarding = this.capabilities.onboarding.isEnabled,

            softArticleNag = this.capabilities.softArticleNag?.isEnabled ?: false,
            adsInArticleSwiping = this.capabilities.adsInArticleSwiping.isEnabled,
            felizArticleRecommendations = this.capabilities.felizArticleRecommendations?.isEnabled ?: false,
            whatsAppGarlaTra = this.capabilities.whatsAppGarlaTra?.isEnabled ?: false,
            articlePrimaryTagPlacement = this.capabilities.articlePrimaryTagPlacement?.isEnabled ?: false,
        ),

        domain = this.domain,

        featureTabs = FeatureTabsDbo(
            premium = FeatureTabsDbo.FeatureDbo(
                title = this.featureTabs.premium.title,
                subtitle = this.featureTabs.premium.subtitle,
            ),
            puzzle = FeatureTabsDbo.FeatureDbo(
                title = this.featureTabs.puzzle.title,
                subtitle = this.featureTabs.puzzle.subtitle,
            ),
            podcast = FeatureTabsDbo.FeatureDbo(
                title = this.featureTabs.podcast.title,
                subtitle = this.featureTabs.podcast.subtitle,
            ),
        ),

        featureUrls = FeatureUrlsDbo(
            edit = this.featureURLs.edit,
            exclusiveOffers = this.featureURLs.exclusiveOffers,
            homeFeed = this.featureURLs.homeFeed,
            myNews = this.featureURLs.myNews,
            newsBriefing = this.featureURLs.newsBriefing,
            podcast = this.featureURLs.podcast,
            puzzles = this.featureURLs.puzzles,
            topics = this.featureURLs.topics,
        ),

        feedback = FeedbackDbo(
            affiliateLinkURL = this.feedback.affiliateLinkURL,
            commentingHouseRulesURL = this.feedback.commentingHouseRulesURL,
            editorialComplaintURL = this.feedback.editorialComplaintURL,
            feedbackEmailAddress = this.feedback.feedbackEmailAddress,
            privacyNoticeURL = this.feedback.privacyNoticeURL,
            termAndConditionsURL = this.feedback.termAndConditionsURL,
        ),

        meta = MetaDbo(
            configPublishTime = this.meta.configPublishTime,
            configPublisher = this.meta.configPublisher,
            configVersion = this.meta.configVersion,
        ),

        platform = this.platform,

        premium = PremiumDbo(
            entitlements = EntitlementMapper.map(this.premium.entitlements),
            name = this.premium.name,
            editName = this.premium.editName,
        ),

        meteredWall = MeteredWallDbo(
            term = this.meteredWall.term,
            unit = this.meteredWall.unit,
            unregisteredAllowance = this.meteredWall.unregisteredAllowance,
            unsubscribedAllowance = this.meteredWall.unsubscribedAllowance,
        ),

        registration = RegistrationDbo(
            entitlements = EntitlementMapper.map(this.registration.entitlements),
        ),

        onboarding = OnboardingDbo(
            type = this.onboarding.type,
            introText = this.onboarding.introText,
        ),

        meteredPrompt = MeteredPromptDbo(
            articleSoftNagAllowance = this.meteredPrompt?.articleSoftNagAllowance ?: 0,
            term = this.meteredPrompt?.term ?: "",
            unit = this.meteredPrompt?.unit ?: 0,
        ),

        theme = ThemeDbo(
            audience = this.theme?.audience ?: "regional",
        ),

        social = SocialDbo(
            whatsAppGroupURL = this.social?.whatsAppGroupURL ?: "",
        ),

        publicationId = this.publicationId,
    )
}
