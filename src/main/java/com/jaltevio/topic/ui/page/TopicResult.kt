package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Topic
import teaser.TeaserAdModel

/**
 * Results produced by topic loading and reduced into page state.
 */
sealed class TopicResult {
    /**
     * Regular teasers and ad teasers are kept as separate lists.
     */
    data class TeasersListWithAds(
        val teaserItems: List<TeaserAdModel>,
        val adTeaserItems: List<TeaserAdModel>,
    ) : TopicResult()

    /**
     * Teasers paired with the topic they were loaded for.
     */
    data class TeaserItemsResult(
        val currentTopic: Topic,
        val teaserItems: List<TeaserAdModel>,
    ) : TopicResult()

    /**
     * Signals a reload triggered by a change in subscription status.
     */
    data class RefreshAfterSubscription(
        val isSubscriptionActive: Boolean
    ) : TopicResult()
}
