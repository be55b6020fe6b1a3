/*
 * Connects a topic page fragment to an MVIKotlin store for one topic, whose key and subscription
 * flag come from saved state. The store is built once with the ViewModel. Each call to
 * onViewCreated binds it to the fragment for that view's create-to-destroy span. Store states
 * become TopicStore.Model values, store labels become SideEffect values for the fragment, and
 * fragment events become store intents. Click intents also carry whether a subscription prompt is
 * needed. When the ViewModel is cleared, ads are destroyed and then the store is disposed.
 */
package com.jaltevio.topic.ui.page

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.teaser.model.ArticleClickEvent
import com.jaltevio.topic.ui.page.SoftNagRepository.Effect
import com.jaltevio.topic.ui.page.SoftNagRepository.Intent
import com.jaltevio.topic.ui.page.TopicStore.SideEffect
import flavor.FlavorConfig
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import subscription.SubscriptionRepository
import teaser.TeaserArticleClick

internal class TopicViewModel(
    handle: SavedStateHandle,
    topicExecutor: TopicExecutor,
    private val flavorConfig: FlavorConfig,
    private val subscriptionAccessor: SubscriptionRepository,
) : ViewModel() {
    /**
     * A missing key gives an empty topic key, and the store is still created with it.
     */
    private val topicKey: String = handle["TOPIC_KEY"] ?: ""
    /**
     * A missing flag means the topic itself does not require a subscription.
     */
    private val subscriptionRequired: Boolean = handle["IS_SUBSCRIPTION_REQUIRED"] ?: false

    /**
     * Built at construction, so every view binding in this ViewModel's lifetime shares the same
     * store and its state.
     */
    private var store = TopicRepository(LoggingStoreFactory(DefaultStoreFactory()), topicExecutor)
        .create(topicKey, subscriptionAccessor)

    /**
     * The scroll depth has no intent in the store, so it maps to null and is dropped.
     */
    private val stateMapper: (HomeFeedEvent) -> Intent? = { event ->
        when (event) {
            is HomeFeedEvent.TeaserClicked -> Intent.TeaserNavigation(
                event.event.toClick(), isSubscriptionRequired(event.event.articleUi.isPremium)
            )

            is HomeFeedEvent.SaveClicked -> Intent.TeaserLongPress(event.event.toClick())
            is HomeFeedEvent.TagClicked -> Intent.TeaserMenuClick(
                event.event.toClick(), isSubscriptionRequired(event.event.articleUi.isPremium)
            )

            is HomeFeedEvent.TeaserLongClicked -> Intent.ArticleBookmark(event.event.toClick())
            is HomeFeedEvent.Refresh -> Intent.Reload(event.forceRefresh)
            // A retry always forces the reload, while Refresh passes on the event's own flag.
            HomeFeedEvent.RetryClicked -> Intent.Reload(true)
            // Ad playback follows the view lifecycle: resume and pause go straight to the store.
            HomeFeedEvent.Resumed -> Intent.ResumeAds
            HomeFeedEvent.Paused -> Intent.PauseAds
            is HomeFeedEvent.Relayed -> event.value
            is HomeFeedEvent.ScrollDepthReported -> null
        }
    }

    /**
     * Pairs the clicked article with its list position in the form the store's intents take.
     */
    private fun ArticleClickEvent.toClick() = TeaserArticleClick(articleUi, position)

    /**
     * Teasers are loading until the first list arrives; the store keeps no error.
     */
    private fun toModel(state: SoftNagRepository.State) =
        TopicStore.Model(error = null, isLoading = state.items == null, items = state.items)

    /**
     * Each store label maps to exactly one side effect. A null URL becomes an empty string, and so
     * does a missing tag.
     */
    private fun toSideEffect(effect: Effect): SideEffect =
        when (effect) {
            is Effect.ArticleToggled -> SideEffect.RefreshTeaser(effect.position)
            is Effect.ArticleBookmarked ->
                SideEffect.OpenArticlePreview(ArticleClickEvent(effect.click.article, effect.click.position))
            is Effect.SetLoading -> SideEffect.SetRefreshing(effect.isLoading)
            is Effect.ShowSubscriptionPrompt -> SideEffect.OpenSubscription(effect.trigger)
            is Effect.ShowArticleList -> SideEffect.OpenArticleList(effect.position, effect.articleIds)
            is Effect.NavigateToLogin -> SideEffect.OpenAccountCreated(effect.email)
            // ResetState carries no data, so the fragment refreshes everything.
            Effect.ResetState -> SideEffect.RefreshAll
            is Effect.ShowTeaserArticle -> SideEffect.OpenPuzzle(effect.url.orEmpty(), effect.webUrl.orEmpty())
            is Effect.OpenTopic -> SideEffect.OpenTopic(effect.topicKey, effect.tag?.name.orEmpty(), effect.position)
            is Effect.RequestLogin -> SideEffect.OpenSso(effect.origin)
            // Saving and unsaving share one message effect, told apart by the flag.
            Effect.ArticleSaved -> SideEffect.ShowSavedMessage(true)
            Effect.ArticleUnsaved -> SideEffect.ShowSavedMessage(false)
        }

    // Required when the topic or the article needs a subscription and the flavor config enables it,
    // unless the user is already subscribed
    private fun isSubscriptionRequired(isArticleSubscriptionRequired: Boolean): Boolean =
        if (subscriptionAccessor.hasActiveSubscription()) {
            // An active subscription overrides both the topic flag and the article flag.
            false
        } else {
            (subscriptionRequired || isArticleSubscriptionRequired) && flavorConfig.isSubscriptionEnabled()
        }

    /**
     * For example, with a topic that needs no subscription, a premium article, subscriptions
     * enabled and no active subscription, isSubscriptionRequired(true) returns true.
     */
    fun onViewCreated(
        view: TopicFragment,
        lifecycle: Lifecycle
    ) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // While state.items is null the model reports loading; once a list arrives, isLoading
            // becomes false.
            store.states.map { toModel(it) } bindTo view
            store.labels.map { toSideEffect(it) } bindTo { view.handleSideEffect(it) }
            // Events that map to null, such as scroll depth, never reach the store.
            view.events.mapNotNull { stateMapper(it) } bindTo store

            // Runs inside the binding builder, after the three bindings are declared.
            store.init()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The ad views are destroyed before dispose, while the store still accepts intents.
        store.accept(Intent.DestroyAds)
        // After dispose the store takes no more intents, so DestroyAds must be sent before it.
        store.dispose()
    }
}
