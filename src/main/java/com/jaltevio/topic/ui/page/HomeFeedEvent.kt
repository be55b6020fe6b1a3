/*
 * This is a separate type from the home feed's HomeFeedEvent of the same name, because it lives in
 * the page package. Teaser events carry an ArticleClickEvent, whose position is an article index.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.teaser.model.ArticleClickEvent

/**
 * The topic page view's events; TopicViewModel turns them into the store's intents.
 */
sealed class HomeFeedEvent {
    object Resumed : HomeFeedEvent()
    object Paused : HomeFeedEvent()
    object RetryClicked : HomeFeedEvent()

    /**
     * The largest share of the list viewed so far, in percent.
     */
    data class ScrollDepthReported(val depth: Int) : HomeFeedEvent()

    /**
     * forceRefresh is true for the user's pull to refresh, false for a configuration change.
     */
    data class Refresh(val forceRefresh: Boolean) : HomeFeedEvent()
    /**
     * Wraps an intent the view got back in a SideEffect.Relay, so that it reaches the store again.
     */
    data class Relayed(val value: SoftNagRepository.Intent) : HomeFeedEvent()
    data class TeaserClicked(val event: ArticleClickEvent) : HomeFeedEvent()
    data class SaveClicked(val event: ArticleClickEvent) : HomeFeedEvent()
    data class TagClicked(val event: ArticleClickEvent) : HomeFeedEvent()
    data class TeaserLongClicked(val event: ArticleClickEvent) : HomeFeedEvent()
}
