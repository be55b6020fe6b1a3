/*
 * Creates an MVIKotlin store from the fragment's navigation arguments and saved state, connects it
 * to the fragment view for each view lifecycle, and disposes it when the view model is cleared.
 * The store's states go to the view and its labels to handleSideEffect, while view events pass
 * through mapper to become store intents. The count field sits outside the store and is read only
 * when a paywall-display event is mapped.
 */
package com.jaltevio.article.ui.wrapper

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
import kotlinx.coroutines.flow.map

class ArticleWrapperViewModel(
    articleWrapperExecutor: ArticleWrapperExecutor,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts at zero and changes only through increment; its value at mapping time becomes the
     * payload of each PaywallDisplayed intent.
     */
    var count = 0
        private set

    fun increment() {
        count++
    }

    /**
     * Missing articlesIds stay null, while a missing referrer becomes an empty string below.
     */
    private val args = ArticleWrapperFragmentArgs.fromSavedStateHandle(savedStateHandle)

    // A pager position restored from the saved state takes precedence over the navigation argument
    private val store =
        ArticleWrapperStoreFactory(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            articleWrapperExecutor = articleWrapperExecutor
        ).create(
            articlesIds = args.articlesIds?.toList(),
            articleId = args.articleId,
            utmParams = args.utmParams,
            referrer = args.referrer ?: "",
            articleUi = args.articleUi,
            topicKey = savedStateHandle.get<String>("topicKey") ?: "",
            topicName = savedStateHandle.get<String>("topicName") ?: "",
            initialPosition = savedStateHandle.get<Int>("article_pager_position") ?: args.teaserPosition
        )

    fun onViewCreated(view: ArticleWrapperFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed, so a recreated view gets fresh bindings to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }

            // mapper is declared further down but is already set, because property initializers
            // run during construction, before any view can call this method.
            view.events.map(mapper) bindTo store
        }
    }

    // Maps view events to store intents
    private val mapper: ArticleWrapperEvent.() -> ArticleWrapperStore.Intent = {
        when (this) {
            is ArticleWrapperEvent.ArticleSelected -> ArticleWrapperStore.Intent.ArticleSelected(
                articleUi = articleUi,
                isDarkTheme = isDarkTheme
            )
            ArticleWrapperEvent.ArticleSwiped -> ArticleWrapperStore.Intent.ArticleSwiped
            ArticleWrapperEvent.RetryRequest -> ArticleWrapperStore.Intent.Retry
            is ArticleWrapperEvent.SetCurrentPagerPosition -> ArticleWrapperStore.Intent.PagerPositionChanged(currentPagerPosition)
            ArticleWrapperEvent.TrackPaywallDismissed -> ArticleWrapperStore.Intent.PaywallDismissed
            ArticleWrapperEvent.TrackPaywallSubscribePressed -> ArticleWrapperStore.Intent.PaywallSubscribePressed
            is ArticleWrapperEvent.TrackPaywallDisplayed -> ArticleWrapperStore.Intent.PaywallDisplayed(count)
        }
    }


    override fun onCleared() {
        super.onCleared()
        // The store outlives individual views, so it is released only here.
        store.dispose()
    }

    companion object
}
