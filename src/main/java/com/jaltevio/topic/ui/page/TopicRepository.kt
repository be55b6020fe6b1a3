/*
 * Builds the topic page store on MVIKotlin's StoreFactory and reduces TopicResult messages into
 * SoftNagRepository.State. autoInit is off, so the bootstrapper and its Refresh command wait for
 * an explicit init. executorFactory returns the same TopicExecutor instance every time, so every
 * store made here shares one executor. State's teasers and items hold the same list except after
 * TeasersListWithAds.
 */
package com.jaltevio.topic.ui.page

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.topic.ui.page.SoftNagRepository.Effect
import com.jaltevio.topic.ui.page.SoftNagRepository.Intent
import com.jaltevio.topic.ui.page.SoftNagRepository.State
import subscription.SubscriptionRepository
import teaser.TeaserItem

/**
 * The topic page store factory. TopicViewModel names it TopicRepository.
 */
class TopicRepository(
    private val storeFactory: StoreFactory,
    private val topicExecutor: TopicExecutor,
) {

    /**
     * The store loads the topic once it is initialised; the view model does that when its view
     * is bound.
     */
    fun create(topicKey: String, subscriptionRepository: SubscriptionRepository): SoftNagRepository {
        // The subscription status is read once and used for both the initial state and the
        // bootstrap command.
        val isSubscriptionActive = subscriptionRepository.hasActiveSubscription()
        return object : SoftNagRepository, Store<Intent, State, Effect> by storeFactory.create(
            name = "TopicStore",
            autoInit = false,
            initialState = State(topicKey, isSubscriptionActive),
            bootstrapper = SimpleBootstrapper(TopicCommand.Refresh(topicKey, isSubscriptionActive)),
            executorFactory = { topicExecutor },
            reducer = ReducerImpl,
        ) {}
    }

    private object ReducerImpl : Reducer<State, TopicResult> {
        /**
         * TeaserItemsResult also switches topicKey to the result's topic id, and
         * RefreshAfterSubscription changes only the subscription flag. CommentCountUpdated
         * rewrites both lists at the same index.
         */
        override fun State.reduce(msg: TopicResult): State =
            when (msg) {
                is TopicResult.TeasersLoaded -> copy(teasers = msg.teasers, items = msg.teasers)
                is TopicResult.TeasersListWithAds -> copy(teasers = msg.teaserItems, items = msg.adTeaserItems)
                is TopicResult.TeaserItemsResult -> copy(
                    topicKey = msg.currentTopic.id,
                    teasers = msg.teaserItems,
                    items = msg.teaserItems,
                )
                is TopicResult.RefreshAfterSubscription -> copy(isSubscriptionActive = msg.isSubscriptionActive)
                is TopicResult.CommentCountUpdated -> copy(
                    teasers = teasers?.withCommentCount(msg.index, msg.count),
                    items = items?.withCommentCount(msg.index, msg.count),
                )
            }

        /**
         * The article at index gets the count; any other row there is left as it is.
         */
        private fun List<TeaserItem>.withCommentCount(index: Int, count: Int): List<TeaserItem> =
            mapIndexed { i, item ->
                if (i == index && item is TeaserItem.Article) {
                    // For example, index 2 with count 7 on [header, article, article] gives the
                    // second article 7 comments. Index 0, or an index past the end, leaves the
                    // list as it was.
                    TeaserItem.Article(item.article.copy(commentCount = count))
                } else {
                    item
                }
            }
    }
}
