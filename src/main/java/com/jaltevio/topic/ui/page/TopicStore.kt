/*
 * Holds only the types the view sees, while the store itself is SoftNagRepository. Model carries
 * error and isLoading beside the items, and SoftNagRepository.State holds neither of those.
 * SideEffect holds the one-off commands the view performs, including Relay, which sends an intent
 * back to the store.
 */
package com.jaltevio.topic.ui.page

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.teaser.model.ArticleClickEvent
import teaser.TeaserItem

/**
 * The topic page store as its view sees it: TopicViewModel turns the store's
 * [SoftNagRepository.State] into a [Model] and its [SoftNagRepository.Effect]s into [SideEffect]s.
 */
interface TopicStore {

    /**
     * items is null until the first teasers are loaded.
     */
    data class Model(
        val error: Throwable?,
        val isLoading: Boolean,
        val items: List<TeaserItem>?,
    )

    /**
     * Positions are article indexes (among the list's articles), except where named otherwise.
     */
    sealed class SideEffect {
        /**
         * The click event stays whole, so the article and its article index travel together.
         */
        data class OpenArticlePreview(val event: ArticleClickEvent) : SideEffect()
        data class OpenArticleList(val position: Int, val articleIds: List<String>) : SideEffect()
        data class ShowSavedMessage(val isSaved: Boolean) : SideEffect()
        /**
         * Takes a tag name as a string, where the store's OpenTopic effect carries a nullable Tag.
         */
        data class OpenTopic(val topicKey: String, val tagName: String, val position: Int) : SideEffect()
        data class RefreshTeaser(val position: Int) : SideEffect()
        data class SetRefreshing(val isRefreshing: Boolean) : SideEffect()
        data class OpenSso(val eventOrigin: SsoEventOrigin) : SideEffect()
        data class OpenPuzzle(val url: String, val name: String) : SideEffect()
        data class UpdateCommentsCount(val position: Int, val commentsCount: Int) : SideEffect()
        object RefreshAll : SideEffect()
        /**
         * Carries the ArticleUi itself, where OpenArticleList carries only ids.
         */
        data class OpenArticle(val position: Int, val articleUi: ArticleUi) : SideEffect()
        data class OpenSubscription(val trigger: SubscriptionTrigger) : SideEffect()

        /**
         * An intent the view hands back to the store as [HomeFeedEvent.Relayed].
         */
        data class Relay(val value: SoftNagRepository.Intent) : SideEffect()
        data class OpenAccountCreated(val email: String) : SideEffect()
    }
}
