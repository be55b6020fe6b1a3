/*
 * Sets the contract for the topic page store that TopicRepository builds on MVIKotlin's Store:
 * Intent goes in, State comes out, and Effect serves as the store's labels. State starts with only
 * the topic key and the subscription flag. The reducer later fills teasers and items and can
 * replace topicKey. TopicStore defines what the view sees once TopicViewModel maps State and
 * Effect.
 */
package com.jaltevio.topic.ui.page

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import teaser.TeaserArticleClick
import teaser.TeaserItem

/**
 * The topic page store (TopicExecutor's intents, state and effects). The page's classes name it
 * SoftNagRepository.
 */
interface SoftNagRepository :
    Store<SoftNagRepository.Intent, SoftNagRepository.State, SoftNagRepository.Effect> {

    sealed class Intent {
        /**
         * The subscription decision is made before the intent is sent and travels with the click.
         */
        data class TeaserNavigation(
            val click: TeaserArticleClick,
            val isSubscriptionRequired: Boolean,
        ) : Intent()

        /**
         * A long press carries no subscription flag, unlike TeaserNavigation and TeaserMenuClick.
         */
        data class TeaserLongPress(val click: TeaserArticleClick) : Intent()

        data class TeaserMenuClick(
            val click: TeaserArticleClick,
            val isSubscriptionRequired: Boolean,
        ) : Intent()

        data class ArticleBookmark(val click: TeaserArticleClick) : Intent()
        object Dismiss : Intent()
        data class SetExpanded(val expanded: Boolean) : Intent()
        object ResumeAds : Intent()
        object PauseAds : Intent()
        object DestroyAds : Intent()
        object AdFreeClick : Intent()
        data class SubscriptionComplete(val subscription: Boolean) : Intent()
        data class Reload(val forceRefresh: Boolean) : Intent()
        data class LoadMantisData(val articles: List<ArticleUi>) : Intent()
    }

    /**
     * teasers is the list article clicks page through; items is the list shown, whose adverts
     * follow the page's lifecycle. Both are null until the first load.
     */
    data class State(
        val topicKey: String,
        val isSubscriptionActive: Boolean,
        val teasers: List<TeaserItem>? = null,
        val items: List<TeaserItem>? = null,
    )

    sealed class Effect {
        data class ArticleToggled(val position: Int) : Effect()
        data class ArticleBookmarked(val click: TeaserArticleClick) : Effect()
        data class SetLoading(val isLoading: Boolean) : Effect()
        data class ShowSubscriptionPrompt(val trigger: SubscriptionTrigger) : Effect()
        data class ShowArticleList(val position: Int, val articleIds: List<String>) : Effect()
        data class NavigateToLogin(val email: String) : Effect()
        object ResetState : Effect()
        /**
         * Either URL may be null.
         */
        data class ShowTeaserArticle(val url: String?, val webUrl: String?) : Effect()
        /**
         * tag is nullable, unlike TopicStore.SideEffect.OpenTopic, which takes a tag name string.
         */
        data class OpenTopic(val topicKey: String, val tag: Tag?, val position: Int) : Effect()
        data class RequestLogin(val origin: SsoEventOrigin) : Effect()
        object ArticleSaved : Effect()
        object ArticleUnsaved : Effect()
    }
}
