/*
 * Builds article detail stores that wrap an MVIKotlin store and add a subscription to remote
 * content processor events. The bootstrapper dispatches one load intent, the shared executor turns
 * intents into messages, and the reducer copies each message's fields into state. Processor events
 * arrive only after startListening is called, and they go back in through accept as
 * ContentProcessed intents, so they take the same executor path as UI intents. dispose cancels
 * that subscription before disposing the inner store.
 */
package com.jaltevio.article.ui.detail

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.jaltevio.domain.model.ArticleUi
import contentprocessor.ProcessorEvent
import contentprocessor.RemoteContentProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ArticleDetailStoreFactory(
    private val storeFactory: StoreFactory,
    private val articleDetailExecutor: ArticleDetailExecutor
) {
    /**
     * With autoInit false the bootstrapper does not run until init is called, so the load intent
     * waits until the caller is ready.
     */
    fun create(articleUi: ArticleUi, topicKey: String, autoInit: Boolean = true): ArticleDetailStore =
        ArticleDetailStoreImpl(
            autoinit = autoInit,
            articleUi = articleUi,
            topicKey = topicKey
        )

    private inner class ArticleDetailStoreImpl(
        autoinit: Boolean,
        articleUi: ArticleUi,
        topicKey: String
    ) :
        ArticleDetailStore,
        Store<ArticleDetailStore.Intent, ArticleDetailStore.State, ArticleDetailStore.SideEffect> {

        // The executor factory returns the same executor instance for every store this factory
        // creates. The initial state already holds the article and topic before any message
        // arrives.
        private val store =
            storeFactory.create<ArticleDetailStore.Intent, ArticleDetailIntent, ArticleDetailMessage, ArticleDetailStore.State, ArticleDetailStore.SideEffect>(
                name = "ArticleDetailStore",
                autoInit = autoinit,
                initialState = ArticleDetailStore.State(articleUi, topicKey),
                bootstrapper = ArticleDetailBootstrapper(articleUi, topicKey),
                executorFactory = { articleDetailExecutor },
                reducer = ArticleDetailReducer
            )

        // Holds the subscription started by startListening. It stays null until then, so dispose
        // works whether or not listening ever began.
        private var job: Job? = null

        override fun accept(intent: ArticleDetailStore.Intent) = store.accept(intent)

        override val state: ArticleDetailStore.State
            get() = store.state

        override val isDisposed: Boolean
            get() = store.isDisposed

        override fun states(observer: Observer<ArticleDetailStore.State>): Disposable =
            store.states(observer)

        override fun labels(observer: Observer<ArticleDetailStore.SideEffect>): Disposable =
            store.labels(observer)

        // Stops listening to processor events and disposes the wrapped store.
        override fun dispose() {
            // Cancelled first so that no processor event is accepted into the store after it has
            // been disposed.
            job?.cancel()
            store.dispose()
        }

        override fun init() {
            store.init()
        }

        override fun startListening() {
            // The collecting scope uses the executor's coroutine context, so incoming events are
            // accepted on the same context the executor runs in.
            job = CoroutineScope(articleDetailExecutor.coroutineContext()).launch {
                RemoteContentProcessor
                    .events()
                    .collect(ContentProcessorCollector(this@ArticleDetailStoreImpl))
            }
        }
    }

    private class ArticleDetailBootstrapper(
        private val articleUi: ArticleUi,
        private val topicKey: String
    ) : CoroutineBootstrapper<ArticleDetailIntent>() {
        /**
         * Runs once when the store initialises and starts the content load with the article and
         * topic given to the constructor.
         */
        override fun invoke() =
            dispatch(ArticleDetailIntent.LoadArticleContent(articleUi, topicKey))
    }

    private class ContentProcessorCollector(private val store: ArticleDetailStoreImpl) :
        FlowCollector<ProcessorEvent> {
        override suspend fun emit(value: ProcessorEvent) {
            // Every other event type is ignored here.
            if (value is ProcessorEvent.Content) {
                store
                    .accept(ArticleDetailStore.Intent.ContentProcessed(value.id, value.data))
            }
        }
    }

    private object ArticleDetailReducer :
        Reducer<ArticleDetailStore.State, ArticleDetailMessage> {

        override fun ArticleDetailStore.State.reduce(
            msg: ArticleDetailMessage
        ): ArticleDetailStore.State =
            when (msg) {
                // Each branch copies only its own fields, so an error flag set here survives later
                // content results.
                ArticleDetailMessage.NoResultAfterRetryOrProcessingError -> copy(
                    noResultAfterRetryOrProcessingError = true
                )
                is ArticleDetailMessage.BootstrapMessage -> copy(
                    articleUi = msg.articleUi,
                    topicKey = msg.topicKey,
                    hasActivePaywall = msg.hasActivePaywall
                )
                is ArticleDetailMessage.ContentsResult -> copy(
                    contents = msg.contents,
                    isArticleLocked = msg.isArticleLocked,
                    displayPrimaryTagPlacement = msg.displayPrimaryTagPlacement
                )
            }
    }
}
