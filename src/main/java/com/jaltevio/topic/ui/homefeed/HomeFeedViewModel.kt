/*
 * The store is created once, with the subscription status read at construction, and kept across
 * views. bind may run for each new view lifecycle against the same store. Events pass through
 * toIntent, states through toViewState and labels through toSideEffect, while manage-topics clicks
 * take a separate path to the view. onCleared is the only place the store is destroyed and
 * disposed.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.Intent
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.Label
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.SideEffect
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.State
import flavor.FlavorConfig
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import subscription.SubscriptionRepository
import teaser.TeaserItem

/**
 * Joins the home feed store to its fragment while the fragment's view lives: view events to store
 * intents, store state to what the view draws, store labels to the view's side effects.
 */
class HomeFeedViewModel(
    homeFeedStoreFactory: HomeFeedStoreFactory,
    private val flavorConfig: FlavorConfig,
    private val purchaseSettings: SubscriptionRepository,
) : ViewModel() {

    /**
     * The subscription status is read once, here, for the store's initial state and first load.
     */
    private val store = homeFeedStoreFactory.create(purchaseSettings.hasActiveSubscription())

    fun bind(view: HomeFeedFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY connects these bindings when the given lifecycle is created and
        // disconnects them when it is destroyed. Each new view lifecycle therefore rebinds to the
        // same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // Events that map to null are dropped here and never reach the store: manage-topics
            // clicks, shares and screen views.
            view.events.mapNotNull { toIntent(it) } bindTo store
            store.states.map { toViewState(it) } bindTo view
            store.labels.map { toSideEffect(it) } bindTo { view.handleSideEffect(it) }
            // This second subscription to the view's events carries only manage-topics clicks,
            // alongside the side effects from the store's labels.
            view.events.filter { it == HomeFeedEvent.ManageTopicsClicked }.map { SideEffect.OpenEditTopics } bindTo { view.handleSideEffect(it) }
        }
    }

    /**
     * Each section header gets its position in the feed, which the topic spinner scrolls to; the
     * topics are the sections the feed shows. The feed ends with its Manage topics button, which
     * an empty feed shows alone.
     */
    private fun toViewState(state: State): State {
        // For example, for [TopicHeader, Article, Article, TopicHeader] the headers get positions
        // 0 and 3. These are their indexes before ManageTopics is appended, so the appended item
        // shifts no header.
        val teasers = state.teasers?.mapIndexed { index, item ->
            if (item is TeaserItem.TopicHeader) item.copy(position = index) else item
        }
        // These are the keys of the headers actually shown. A null or header-less feed gives an
        // empty set, so every section is filtered out of topics.
        val shownKeys = teasers.orEmpty().filterIsInstance<TeaserItem.TopicHeader>().map { it.key }.toSet()
        // Topics are matched by topic.id against the header keys. A null feed stays null and gets
        // no ManageTopics item, and homeFeedItems being null leaves topics null.
        return state.copy(teasers = teasers?.plus(TeaserItem.ManageTopics), topics = state.homeFeedItems?.filter { it.topic.id in shownKeys })
    }

    /**
     * The subscription check reads hasActiveSubscription at click time, not the value the store
     * was created with.
     */
    private fun toIntent(event: HomeFeedEvent): Intent? =
        when (event) {
            HomeFeedEvent.Paused -> Intent.Pause
            HomeFeedEvent.Resumed -> Intent.Resume
            HomeFeedEvent.Refresh -> Intent.Refresh
            is HomeFeedEvent.ArticleClicked -> Intent.TeaserClick(event.click, isSubscriptionRequired(event.click.article))
            is HomeFeedEvent.GalleryClicked -> Intent.TeaserClick(event.click, isSubscriptionRequired(event.click.article))
            is HomeFeedEvent.SaveClicked -> Intent.SaveClick(event.click)
            is HomeFeedEvent.TopicClicked -> Intent.TopicClick(event.topicKey, event.topicName, event.position)
            is HomeFeedEvent.RegistrationOfferClicked -> Intent.LoginClick(event.eventOrigin)
            is HomeFeedEvent.PlacementDismissed -> Intent.DismissPlacement(event.placement)
            // These events have no store intent. ManageTopicsClicked is handled by the separate
            // binding in bind.
            HomeFeedEvent.ManageTopicsClicked, is HomeFeedEvent.ShareClicked, is HomeFeedEvent.ScreenViewReported -> null
        }

    /**
     * A premium article needs a subscription where the flavor sells them, unless the reader has one.
     */
    private fun isSubscriptionRequired(article: ArticleUi): Boolean =
        article.isPremium && flavorConfig.isSubscriptionEnabled() && !purchaseSettings.hasActiveSubscription()

    /**
     * OpenComments becomes SideEffect.OpenArticle and Label.OpenArticle becomes
     * SideEffect.OpenGallery. Every other field passes through unchanged.
     */
    private fun toSideEffect(label: Label): SideEffect =
        when (label) {
            is Label.ArticleSaveClicked -> SideEffect.RefreshTeaser(label.position)
            is Label.OpenComments -> SideEffect.OpenArticle(label.teaser)
            is Label.SubscriptionRequired -> SideEffect.OpenSubscription(label.trigger)
            is Label.SavedChanged -> SideEffect.ShowSavedMessage(label.isSaved)
            is Label.EmailVerificationRequired -> SideEffect.OpenAccountCreated(label.email)
            is Label.TopicSelected -> SideEffect.OpenTopic(label.topicKey, label.topicName, label.position)
            is Label.LoginRequired -> SideEffect.OpenRegistration(label.origin)
            is Label.OpenArticle -> SideEffect.OpenGallery(label.position, label.articleIds)
        }

    /**
     * Destroy is accepted before dispose, while the store still processes intents.
     */
    override fun onCleared() {
        super.onCleared()
        store.accept(Intent.Destroy)
        store.dispose()
    }
}
