/*
 * Creates the latest-news store from LatestNewsContract.State's defaults and folds each executor
 * message into it. It uses one stateless reducer object shared by every store, and an executor
 * that MVIKotlin requests from executorFactory when the store is built.
 */
package com.jaltevio.mynews.ui.latestnews

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Event
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Intent
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.State
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.State.Mode
import teaser.TeaserItem

/**
 * Builds the latest-news store over a new LatestNewsExecutor; nothing loads until the view asks.
 */
class LatestNewsStoreFactory(
    private val storeFactory: StoreFactory,
    private val executorFactory: () -> LatestNewsExecutor,
) {

    fun create(): Store<Intent, State, Event> =
        storeFactory.create(
            name = "LatestNewsStore",
            initialState = State(),
            executorFactory = executorFactory,
            reducer = ReducerImpl,
        )

    private object ReducerImpl : Reducer<State, LatestNewsSideEffect> {
        // Loading replaces both lists with what the executor sends, a null stamp included.
        override fun State.reduce(msg: LatestNewsSideEffect): State =
            when (msg) {
                is LatestNewsSideEffect.Loading -> copy(stamp = msg.stamp, teasers = msg.teasers, mode = Mode.LOADING)
                // Migrating keeps both lists and only switches to loading.
                LatestNewsSideEffect.Migrating -> copy(mode = Mode.LOADING)
                is LatestNewsSideEffect.Content -> copy(
                    stamp = msg.teasers,
                    teasers = msg.adverts,
                    hasSelectedTopics = msg.hasSelectedTopics,
                    mode = Mode.CONTENT,
                )
                is LatestNewsSideEffect.CommentCountUpdated -> copy(stamp = stamp?.withCommentCount(msg.index, msg.count))
                LatestNewsSideEffect.Idle -> copy(mode = Mode.MIGRATED)
                LatestNewsSideEffect.LoggedOut -> copy(mode = Mode.LOGGED_OUT)
                // Saved and Removed return the same state object.
                LatestNewsSideEffect.Saved, LatestNewsSideEffect.Removed -> this
            }

        /**
         * The index-th article of the list gets the count; the other rows stay as they are.
         */
        private fun List<TeaserItem>.withCommentCount(index: Int, count: Int): List<TeaserItem> {
            // getOrNull returns null for a negative or too large index, and the unchanged list
            // comes back. Example: with rows [ad, A, ad, B], index 1 picks B.
            val article = filterIsInstance<TeaserItem.Article>().getOrNull(index) ?: return this
            // Identity, not equality, picks the row, so only that instance is replaced; in the
            // example, B at row 3 gets the count.
            return map { if (it === article) TeaserItem.Article(article.article.copy(commentCount = count)) else it }
        }
    }
}
