/*
 * Holds one article page's store for the life of the view model and binds it to each new page
 * view, from create to destroy.
 */
package com.jaltevio.article.ui.detail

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
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.map

/**
 * Keeps one article page's store across configuration changes: the article comes from the page's
 * arguments, and the store is disposed with the view model.
 */
class ArticleDetailViewModel(
    executor: ArticleDetailExecutor,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The article is read from the saved state under "articleUi"; without it, an empty article is
     * used.
     */
    private val articleUi: ArticleUi = savedStateHandle["articleUi"] ?: ArticleUi.empty()

    /**
     * Created once here, so configuration changes reuse the same state.
     */
    private val store = ArticleDetailStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), executor)
        .create(articleUi = articleUi, topicKey = articleUi.topicKey)

    fun onViewCreated(view: ArticleDetailFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY binds at the lifecycle's create and unbinds at its destroy, so a
        // recreated view binds afresh.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { ArticleDetailStore.Intent.Action(it) } bindTo store
        }
    }

    /** A resumed page listens to the content processor again. */
    fun onResume() {
        store.startListening()
    }

    fun onUserLoggedIn() {
        // Reload loads the article kept in the state again.
        store.accept(ArticleDetailStore.Intent.Reload)
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
