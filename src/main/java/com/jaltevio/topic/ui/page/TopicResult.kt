package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.Topic
import teaser.TeaserItem

/**
 * Results produced by topic loading and reduced into page state.
 */
sealed class TopicResult {
    /**
     * Regular teasers and ad teasers are kept as separate lists.
     */
    data class TeasersListWithAds(
        val teaserItems: List<TeaserItem>,
        val adTeaserItems: List<TeaserItem>,
    ) : TopicResult()

    /**
     * Teasers paired with the topic they were loaded for.
     */
    data class TeaserItemsResult(
        val currentTopic: Topic,
        val teaserItems: List<TeaserItem>,
    ) : TopicResult()

    /**
     * Signals a reload triggered by a change in subscription status.
     */
    data class RefreshAfterSubscription(
        val isSubscriptionActive: Boolean
    ) : TopicResult()

    /**
     * The topic's teasers with the loaded adverts merged into their placeholder slots.
     */
    data class TeasersLoaded(val teasers: List<TeaserItem>) : TopicResult()

    /**
     * A comment count for the article at index in the loaded teaser list.
     */
    data class CommentCountUpdated(val index: Int, val count: Int) : TopicResult()
}
