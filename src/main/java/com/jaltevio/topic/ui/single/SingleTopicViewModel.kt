/*
 * Builds an MVIKotlin store around the injected executor and wires it to the fragment. Fragment
 * events pass through toIntent into the store, states shrink to SingleTopicState, and labels
 * become side effects through toSideEffect. The store is created with autoInit off, so nothing
 * loads until bind calls init.
 */
package com.jaltevio.topic.ui.single

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.topic.ui.single.SingleTopicContract.Event
import com.jaltevio.topic.ui.single.SingleTopicContract.Intent
import com.jaltevio.topic.ui.single.SingleTopicContract.State
import com.jaltevio.topic.ui.single.SingleTopicStore.SingleTopicSideEffect
import com.jaltevio.topic.ui.single.SingleTopicStore.SingleTopicState
import kotlinx.coroutines.flow.map

/**
 * Connects the single topic store, which loads the topic of the topicKey argument, to its
 * fragment, and disposes of it when cleared.
 */
class SingleTopicViewModel(handle: SavedStateHandle, executor: SingleTopicExecutor) : ViewModel() {

    /**
     * A missing topicKey argument becomes the empty string, so State is always built. The store is
     * a field of the view model, so it outlives the fragment's view across configuration changes.
     */
    private val store = LoggingStoreFactory(DefaultStoreFactory()).create<Intent, SingleTopicAction, SingleTopicMessage, State, Event>(
        name = "SingleTopicStore",
        autoInit = false,
        initialState = State(handle.get<String>("topicKey").orEmpty()),
        bootstrapper = SimpleBootstrapper(SingleTopicAction.Load),
        executorFactory = { executor },
        reducer = Reducer { msg ->
            when (msg) {
                is SingleTopicMessage.TopicLoaded -> copy(topic = msg.topic)
                is SingleTopicMessage.TopicChanged -> copy(topic = msg.topic)
            }
        },
    )

    /**
     * valueOf needs every OpenSource name to exist in MenuItemId, or it throws
     * IllegalArgumentException. For example, TOPIC_OPENED maps to MenuItemId.TOPIC_OPENED.
     */
    private fun toIntent(event: SingleTopicEvent): Intent = when (event) {
        SingleTopicEvent.FollowClicked -> Intent.OptionAddRemove
        is SingleTopicEvent.Opened -> Intent.MenuItemClicked(SingleTopicContract.MenuItemId.valueOf(event.source.name))
    }

    private fun toSideEffect(event: Event): SingleTopicSideEffect = when (event) {
        Event.TopicNotFound -> SingleTopicSideEffect.LoadingError
        Event.NotLoggedIn -> SingleTopicSideEffect.SignInRequired
        is Event.LoginRequired -> SingleTopicSideEffect.NavigateToSignIn(event.prompt)
    }

    fun bind(view: SingleTopicFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps these bindings active from the lifecycle's create to its destroy,
        // so updates still reach a stopped view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states.map { SingleTopicState(it.topic) } bindTo { view.accept(it) }
            store.labels.map(::toSideEffect) bindTo { view.handleSideEffect(it) }
            view.events.map(::toIntent) bindTo store
            // init runs the bootstrapper, which dispatches Load once.
            store.init()
        }
    }

    /**
     * The store is disposed only here, when the view model itself is cleared.
     */
    override fun onCleared() {
        store.dispose()
    }
}
