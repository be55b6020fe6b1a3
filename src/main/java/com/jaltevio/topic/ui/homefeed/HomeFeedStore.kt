/*
 * Declares the home feed store's contract on MVIKotlin's Store: intents go in, State comes out,
 * and labels carry one-off outputs. It also defines the SideEffect type the fragment handles.
 * HomeFeedStoreFactory builds the store over a HomeFeedExecutor, with a reducer over
 * HomeFeedResult. HomeFeedViewModel maps view events to Intent, reshapes State for drawing and
 * turns each Label into a SideEffect. The store's reducer never sets topics; the view model fills
 * that field.
 */
package com.jaltevio.topic.ui.homefeed

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger
import feed.InFeedPlacement
import model.TopicSelection
import teaser.TeaserArticleClick
import teaser.TeaserItem

/**
 * The home feed's store: the reader's selected topics as sections of teasers, with their adverts.
 */
interface HomeFeedStore : Store<HomeFeedStore.Intent, HomeFeedStore.State, HomeFeedStore.Label> {

    /**
     * HomeFeedViewModel sends Pause, Resume, Refresh, TeaserClick, SaveClick, TopicClick,
     * LoginClick and DismissPlacement from view events, and Destroy from onCleared. TeaserClick
     * arrives with subscriptionRequired already decided.
     */
    sealed class Intent {
        object Load : Intent()
        object Refresh : Intent()
        object AdFreeClick : Intent()
        object Destroy : Intent()
        object Pause : Intent()
        object Resume : Intent()
        data class TeaserClick(val teaser: TeaserArticleClick, val subscriptionRequired: Boolean) : Intent()
        data class SaveClick(val teaser: TeaserArticleClick) : Intent()
        data class CommentClick(val teaser: TeaserArticleClick) : Intent()
        data class TagClick(val teaser: TeaserArticleClick) : Intent()
        data class TopicClick(val topicKey: String, val topicName: String, val position: Int) : Intent()
        data class SubscriptionStatusChanged(val isSubscriptionActive: Boolean) : Intent()
        data class MantisDataRequested(val articles: List<ArticleUi>) : Intent()
        /**
         * Noop is a plain class rather than an object or data class, so every Noop is a distinct
         * instance and equality is by identity.
         */
        class Noop : Intent()
        data class DismissPlacement(val placement: InFeedPlacement) : Intent()
        data class LoginClick(val origin: SsoEventOrigin) : Intent()
    }

    /**
     * teasers is the whole feed, section by section; topics are the sections it shows. It loads
     * until the first feed or error comes.
     */
    data class State(
        val error: Throwable? = null,
        val isLoading: Boolean = true,
        val teasers: List<TeaserItem>? = null,
        val adTeasers: List<TeaserItem>? = null,
        val homeFeedItems: List<TopicSelection>? = null,
        val isSubscriptionActive: Boolean = false,
        val topics: List<TopicSelection>? = null,
    )

    /**
     * HomeFeedViewModel maps each label to exactly one SideEffect. Two names change in the
     * mapping: OpenComments becomes SideEffect.OpenArticle, and OpenArticle becomes OpenGallery.
     */
    sealed class Label {
        data class ArticleSaveClicked(val position: Int) : Label()
        data class OpenComments(val teaser: TeaserArticleClick) : Label()
        data class SubscriptionRequired(val trigger: SubscriptionTrigger) : Label()
        data class SavedChanged(val isSaved: Boolean) : Label()
        data class EmailVerificationRequired(val email: String) : Label()
        data class TopicSelected(val topicKey: String, val topicName: String, val position: Int) : Label()
        data class LoginRequired(val origin: SsoEventOrigin) : Label()
        data class OpenArticle(val position: Int, val articleIds: List<String>) : Label()
    }

    /**
     * OpenEditTopics is built without any label, straight from a ManageTopicsClicked event.
     */
    sealed class SideEffect {
        data class OpenSubscription(val trigger: SubscriptionTrigger) : SideEffect()
        data class OpenGallery(val position: Int, val articleIds: List<String>) : SideEffect()
        data class OpenArticle(val click: TeaserArticleClick) : SideEffect()
        data class RefreshTeaser(val position: Int) : SideEffect()
        data class ShowSavedMessage(val isArticleSaved: Boolean) : SideEffect()
        data class OpenRegistration(val eventOrigin: SsoEventOrigin) : SideEffect()
        data class OpenTag(val topicKey: String, val tagName: String, val position: Int) : SideEffect()
        data class OpenTopic(val topicKey: String, val topicName: String, val position: Int) : SideEffect()
        data class OpenAccountCreated(val email: String) : SideEffect()
        data class ReportScreenView(val screenView: String) : SideEffect()
        object OpenEditTopics : SideEffect()
    }
}
