/*
 * HomeFeedViewModel.toIntent maps most of these events one-to-one onto a store intent, and a few
 * produce none.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.auth.SsoEventOrigin
import feed.InFeedPlacement
import teaser.TeaserArticleClick

/**
 * What the home feed's view sends its view model.
 */
sealed class HomeFeedEvent {
    object Paused : HomeFeedEvent()
    object Resumed : HomeFeedEvent()
    object Refresh : HomeFeedEvent()
    /**
     * This event skips the store: the view model turns it straight into the OpenEditTopics side
     * effect.
     */
    object ManageTopicsClicked : HomeFeedEvent()
    /**
     * Article clicks and gallery clicks both become TeaserClick, with the premium subscription
     * check made at the moment of the click.
     */
    data class ArticleClicked(val click: TeaserArticleClick) : HomeFeedEvent()
    data class SaveClicked(val click: TeaserArticleClick) : HomeFeedEvent()
    data class GalleryClicked(val click: TeaserArticleClick) : HomeFeedEvent()
    data class ShareClicked(val click: TeaserArticleClick) : HomeFeedEvent()
    data class TopicClicked(val topicKey: String, val topicName: String, val position: Int) : HomeFeedEvent()
    data class RegistrationOfferClicked(val eventOrigin: SsoEventOrigin) : HomeFeedEvent()
    data class PlacementDismissed(val placement: InFeedPlacement) : HomeFeedEvent()
    data class ScreenViewReported(val screenView: String) : HomeFeedEvent()
}
