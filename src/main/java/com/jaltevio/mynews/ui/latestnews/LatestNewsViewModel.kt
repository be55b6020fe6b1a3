/*
 * Owns one latest-news store for its whole life and joins it to whichever fragment is attached.
 * attach binds three flows for the lifecycle it is given: view intents mapped into store intents,
 * and store states mapped to a view state. The third carries store labels mapped to effects,
 * merged with effects the view model makes itself. detach stops that binding, and onCleared
 * destroys the store.
 */
package com.jaltevio.mynews.ui.latestnews

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Event
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Intent
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.State.Mode
import com.jaltevio.mynews.ui.latestnews.LatestNewsStore.LatestNewsEffect
import com.jaltevio.mynews.ui.latestnews.LatestNewsStore.State
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.teaser.model.ArticleClickEvent
import flavor.FlavorConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import subscription.SubscriptionRepository
import teaser.TeaserItem

/**
 * Joins the latest-news store to its fragment while the fragment's view lives: view intents to
 * store intents, store state to what the view draws, store events to the view's effects.
 */
class LatestNewsViewModel(
    latestNewsStoreFactory: LatestNewsStoreFactory,
    private val flavorConfig: FlavorConfig,
    private val purchaseSettings: SubscriptionRepository,
) : ViewModel() {

    /**
     * Created with the view model, so the store and its state outlive a recreated view.
     */
    private val store = latestNewsStoreFactory.create()
    /**
     * With no replay, an effect sent while nothing collects is lost; the one buffer slot lets
     * tryEmit succeed while the collector is busy with one effect.
     */
    private val viewEffects = MutableSharedFlow<LatestNewsEffect>(extraBufferCapacity = 1)
    /**
     * Set by attach and cleared by detach.
     */
    private var binder: Binder? = null

    fun attach(view: LatestNewsFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed.
        binder = bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // Intents are bound first: drawing the initial state sends the view's first intent.
            view.events.mapNotNull { toIntent(it) } bindTo store
            store.states.map { toViewState(it) } bindTo view
            merge(store.labels.mapNotNull { toEffect(it) }, viewEffects) bindTo { view.handleSideEffect(it) }
        }
    }

    fun detach() {
        binder?.stop()
        binder = null
    }

    /**
     * Loaded content without articles is empty when the reader has no topics, and a failed load
     * otherwise: the latest news of existing topics is never empty.
     */
    private fun toViewState(state: LatestNewsContract.State): State =
        when (state.mode) {
            Mode.INITIAL -> State.Initial
            Mode.LOADING -> State.Loading
            Mode.LOGGED_OUT -> State.Default
            Mode.MIGRATED -> State.Migrated
            Mode.CONTENT -> {
                // A null stamp counts as empty. Example: stamp [ad, ad] with topics selected gives
                // Error; with no topics it gives NoContent.
                val teasers = state.stamp.orEmpty()
                when {
                    teasers.any { it is TeaserItem.Article } -> State.Teasers(teasers)
                    state.hasSelectedTopics -> State.Error()
                    else -> State.NoContent
                }
            }
        }

    /**
     * A null result is filtered out by mapNotNull in attach, so that intent never reaches the
     * store. TeaserClicked reads the subscription state at click time; isSubscriptionRequired's &&
     * asks the repository only for a premium article on a flavor that sells subscriptions.
     */
    private fun toIntent(intent: LatestNewsIntent): Intent? =
        when (intent) {
            LatestNewsIntent.Initialise -> Intent.ResumeFromBackground
            is LatestNewsIntent.Refresh -> if (intent.reason == 3) Intent.RefreshSwipe else Intent.Reload
            is LatestNewsIntent.CtaClick -> if (intent.cta == 1) Intent.MigrateClick else Intent.MigrationRetry
            is LatestNewsIntent.TeaserClicked -> Intent.TeaserClick(intent.event, isSubscriptionRequired(intent.event))
            is LatestNewsIntent.ArticleOpened -> Intent.ArticleOpened(intent.event)
            is LatestNewsIntent.SaveToggled -> Intent.SavedArticleToggle(intent.event)
            is LatestNewsIntent.ShareRequested -> Intent.TagClick(intent.event)
            LatestNewsIntent.ListChanged -> Intent.Reload
            LatestNewsIntent.DismissMigrated -> {
                // Emitted while the binding collects view events, so the merged effect collector
                // is there to receive it.
                viewEffects.tryEmit(LatestNewsEffect.NavigateHome)
                null
            }
            LatestNewsIntent.ViewDestroyed -> Intent.Destroy
            LatestNewsIntent.ViewPaused -> Intent.Pause
            LatestNewsIntent.ViewResumed -> Intent.Resume
        }

    /**
     * A premium article needs a subscription where the flavor sells them, unless the reader has one.
     */
    private fun isSubscriptionRequired(event: ArticleClickEvent): Boolean =
        event.articleUi.isPremium && flavorConfig.isSubscriptionEnabled() && !purchaseSettings.hasActiveSubscription()

    /**
     * An OpenArticle id that is not among the shown articles yields null and no effect. A
     * paywall's plan is dropped for the AD_FREE trigger. OpenTeaser's index is -1 when its id is
     * absent from articleIds.
     */
    private fun toEffect(event: Event): LatestNewsEffect? =
        when (event) {
            is Event.OpenArticle -> articleIndexOf(event.id)?.let { LatestNewsEffect.TeaserChanged(it) }
            is Event.ShowArticle -> LatestNewsEffect.OpenArticle(event.article)
            is Event.ShowSubscription -> LatestNewsEffect.ShowSubscription(event.trigger)
            is Event.ShowPaywall -> LatestNewsEffect.ShowSubscription(SubscriptionTrigger.AD_FREE)
            is Event.OpenTag -> LatestNewsEffect.OpenTopic(event.label, event.tag.name, event.event.position)
            is Event.OpenTeaser -> LatestNewsEffect.OpenArticleList(event.articleIds, event.articleIds.indexOf(event.id))
            Event.Refreshing -> null
            is Event.SsoStarted -> LatestNewsEffect.ShowSignIn(event.origin)
        }

    /**
     * Reads the store's current state when the event arrives; takeIf turns indexOfFirst's -1 into
     * null.
     */
    private fun articleIndexOf(id: String): Int? =
        TeaserItem.articles(store.state.stamp.orEmpty()).indexOfFirst { it.id == id }.takeIf { it >= 0 }

    override fun onCleared() {
        super.onCleared()
        // Destroy is sent before dispose, while the store still runs its executor.
        store.accept(Intent.Destroy)
        store.dispose()
    }
}
