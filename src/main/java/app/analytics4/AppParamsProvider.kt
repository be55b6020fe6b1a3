/*
 * Builds the fixed event properties that the enrichment plugin merges into each event, taken from
 * the subscription status and article metadata.
 */
package app.analytics4

import app.analytics.ArticleMetadata
import app.config.SubscriptionStatus

/**
 * Default Params:
 *  CMS Platform, Domain and Application Name.
 */
class AppParamsProvider(
        private val analyticsConfig: ArticleMetadata,
        private val configRepository: SubscriptionStatus
) {
    /**
     * Reads all three values on every call, so the map reflects their state at that moment.
     */
    fun defaultParams() = mapOf(
            "cms platform" to configRepository.platform,
            "domain" to configRepository.offerCode,
            "application name" to analyticsConfig.shareUrl
    )
}
