/*
 * Wraps the Store from MVIKotlin's StoreFactory in an anonymous object that delegates every member
 * to it, so the result is a HomeFeedStore. The bootstrapper dispatches RefreshFeed once when the
 * store starts. ReducerImpl folds each HomeFeedResult the executor sends into State.
 */
package com.jaltevio.topic.ui.homefeed

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.Intent
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.Label
import com.jaltevio.topic.ui.homefeed.HomeFeedStore.State

/**
 * Builds the home feed store over a new HomeFeedExecutor; it loads the feed as it starts.
 */
class HomeFeedStoreFactory(
    private val storeFactory: StoreFactory,
    private val executorFactory: () -> HomeFeedExecutor,
) {

    /**
     * isSubscriptionActive seeds both the initial State and the first RefreshFeed action, so the
     * two agree at start.
     */
    fun create(isSubscriptionActive: Boolean): HomeFeedStore =
        object : HomeFeedStore, Store<Intent, State, Label> by storeFactory.create(
            name = "HomeFeedStore",
            initialState = State(isSubscriptionActive = isSubscriptionActive),
            bootstrapper = SimpleBootstrapper(HomeFeedAction.RefreshFeed(isSubscriptionActive)),
            executorFactory = executorFactory,
            reducer = ReducerImpl,
        ) {}

    private object ReducerImpl : Reducer<State, HomeFeedResult> {
        override fun State.reduce(msg: HomeFeedResult): State =
            when (msg) {
                // For example, once a feed has been published, Loading sets isLoading and clears
                // error but keeps teasers, adTeasers and homeFeedItems. The old feed therefore
                // stays in State during a refresh.
                HomeFeedResult.Loading -> copy(isLoading = true, error = null)
                is HomeFeedResult.Error -> copy(isLoading = false, error = msg.error)
                is HomeFeedResult.Published -> copy(
                    isLoading = false,
                    error = null,
                    teasers = msg.teasers,
                    adTeasers = msg.adTeasers,
                    homeFeedItems = msg.homeFeedItems,
                )
                is HomeFeedResult.SubscriptionStatusChanged -> copy(isSubscriptionActive = msg.isSubscriptionActive)
            }
    }
}
