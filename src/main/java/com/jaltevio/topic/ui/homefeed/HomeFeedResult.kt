/*
 * Loading keeps the old teasers and clears the error, while Error and Published both end loading.
 */
package com.jaltevio.topic.ui.homefeed

import model.TopicSelection
import teaser.TeaserItem

/** What the home feed's executor hands its reducer. */
sealed class HomeFeedResult {
    /**
     * This result changes only isSubscriptionActive in the reduced state.
     */
    data class SubscriptionStatusChanged(val isSubscriptionActive: Boolean) : HomeFeedResult()
    data class Error(val error: Throwable) : HomeFeedResult()
    object Loading : HomeFeedResult()
    data class Published(
        val teasers: List<TeaserItem>,
        val adTeasers: List<TeaserItem>,
        val homeFeedItems: List<TopicSelection>,
    ) : HomeFeedResult()
}
