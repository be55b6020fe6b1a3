package com.jaltevio.notifications

import android.net.Uri
import android.os.Bundle
import javax.inject.Inject
import app.analytics.ArticleSource
import app.analytics.ReaderCallbacks
import app.config.SubscriptionStatus
import sc.AirshipRepository
import te.LinkDispatcherNavigatable
import wc.AirshipFlavorConfigurable
import logging.Logger

/**
 * Entry point for deep links from Urban Airship push notifications
 */
class UAirshipDeepLinkActivity : UrlBuilder() {

    @Inject
    lateinit var airshipFlavorConfigurable: AirshipFlavorConfigurable
    @Inject
    lateinit var linkDispatcherNavigatable: LinkDispatcherNavigatable
    @Inject
    lateinit var articleAnalyticsRepository: ReaderCallbacks
    @Inject
    lateinit var airshipRepository: AirshipRepository
    @Inject
    lateinit var configRepository: SubscriptionStatus

    private fun createDeepLinkParser(): DeepLinkParser =
        DeepLinkParser(airshipFlavorConfigurable.urbanAirshipUriSchema())

    /**
     * Record that the user has followed the link that was included in the Airship push notification.
     *
     * @param articleId to track the open on
     */
    private fun trackArticleOpened(articleId: String) = articleAnalyticsRepository
        .onTokenSaved(airshipRepository.channelId, articleId)

    /**
     * Every path that cannot handle the link finishes the activity; the premium path leaves it
     * open after handing off the URL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentData = if (intent != null) intent.data else null
        val deepLinkParser = createDeepLinkParser()
        // Links with a missing Uri, another scheme, or a host other than article or feature are
        // logged and dropped before any parsing.
        if (!deepLinkParser.isUrbanAirshipLink(intentData)) {
            Logger.error(DeepLinkException(intentData))
            finish()
            return
        }

        val articleId = deepLinkParser.getArticleId(intentData)
        val isPremiumFeature = deepLinkParser.isPremiumFeature(intentData)
        val noteNavArg = deepLinkParser.getDecodedQuery(intentData)

        // A premium feature link always yields an empty article id, so this branch never sees one
        // and the premium check below is reached.
        if (articleId.isNotEmpty()) {
            // Track that the article was opened from a push notification before navigating to it.
            trackArticleOpened(articleId)
            linkDispatcherNavigatable.openArticle(this, articleId, noteNavArg, ArticleSource.PUSH_NOTIFICATION.value)
            finish()
        } else if (isPremiumFeature) {
            val premiumURL =
                Uri.parse("https://" + configRepository.offerCode + "/premium")
            linkDispatcherNavigatable.openUrl(this, premiumURL)
        } else {
            Logger.error(DeepLinkException(intentData))
            finish()
        }
    }

}
