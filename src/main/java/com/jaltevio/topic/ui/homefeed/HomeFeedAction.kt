/*
 * Carries the subscription status the store was created with.
 */
package com.jaltevio.topic.ui.homefeed

/** The home feed store's start: load the feed. */
sealed class HomeFeedAction {
    data class RefreshFeed(val isSubscriptionActive: Boolean) : HomeFeedAction()
}
