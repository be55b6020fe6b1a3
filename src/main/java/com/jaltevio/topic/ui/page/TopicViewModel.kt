package com.jaltevio.topic.ui.page

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import flavor.FlavorConfig
import kotlinx.coroutines.flow.map
import subscription.SubscriptionRepository

/**
 * Connects a topic page store to its fragment, translating view events into store commands and
 * tearing the store down when the view model is cleared.
 */
internal class TopicViewModel(
    handle: SavedStateHandle,
    topicExecutor: TopicExecutor,
    private val flavorConfig: FlavorConfig,
    private val subscriptionAccessor: SubscriptionRepository,
) : ViewModel() {
    /**
     * A missing topic key falls back to an empty string rather than failing construction.
     */
    private val topicKey: String = handle["TOPIC_KEY"] ?: ""
    /**
     * Absent from saved state means the topic itself does not demand a subscription.
     */
    private val subscriptionRequired: Boolean = handle["IS_SUBSCRIPTION_REQUIRED"] ?: false

    private var store = TopicRepository(j1.d_2(k1.b_2()), topicExecutor)
        .create(topicKey, subscriptionRequired, subscriptionAccessor)

    /**
     * Every event maps to exactly one command, so adding an event type forces a new branch here.
     */
    private val stateMapper: (HomeFeedEvent) -> SoftNagRepository.Command = { event ->
        when (event) {
            is HomeFeedEvent.TopicLoaded -> SoftNagRepository.Command.ShowTopic(
                event.topic(), isSubscriptionRequired(event.topic().topic.isArticleSubscriptionRequired())
            )

            is HomeFeedEvent.LoadFailed -> SoftNagRepository.Command.ShowError(event.topicKey())

            is HomeFeedEvent.TopicUpdated -> SoftNagRepository.Command.UpdateTopic(
                event.updatedTopic(), isSubscriptionRequired(event.updatedTopic().topic.isArticleSubscriptionRequired())
            )

            is HomeFeedEvent.RefreshRequested -> SoftNagRepository.Command.Reload(event.subscriptionActive())
            is HomeFeedEvent.SubscriptionChanged -> SoftNagRepository.Command.Subscribed(event.subscriptionActive())
            HomeFeedEvent.Retry -> SoftNagRepository.Command.Retry
            HomeFeedEvent.Pause -> SoftNagRepository.Command.Pause
            is HomeFeedEvent.Resume -> SoftNagRepository.Command.Resume
            is HomeFeedEvent.Scroll -> SoftNagRepository.Command.Scrolled(event.indexOfLastFullyVisibleItem())
            is HomeFeedEvent.Dismiss -> SoftNagRepository.Command.Dismissed(event.topicKey)
        }
    }

    // Required when the topic or the article needs a subscription and the flavor config enables it,
    // unless the user is already subscribed
    private fun isSubscriptionRequired(isArticleSubscriptionRequired: Boolean): Boolean =
        if (subscriptionAccessor.isSubscribed()) {
            // An active subscription always wins, regardless of topic, article or flavor settings.
            false
        } else {
            (subscriptionRequired || isArticleSubscriptionRequired) && flavorConfig.isSubscriptionEnabled()
        }

    fun onViewCreated(
        view: TopicFragment,
        lifecycle: Lifecycle
    ) {
        // Bindings live from the view's create to its destroy, so a recreated fragment must call
        // this again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Events only reach the store after states and labels are bound, so the first emitted
            // state is not missed.
            view.events.map { stateMapper(it) } bindTo store

            // Started inside the binder so initial loading runs once the view is already
            // listening.
            store.init()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancel is sent before dispose so in-flight work can stop while the store still accepts
        // commands.
        store.accept(SoftNagRepository.Command.Cancel)
        store.dispose()
    }
}
