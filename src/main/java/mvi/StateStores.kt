/*
 * Helpers for MVIKotlin stores. createStateStore builds a store whose executor sends whole states
 * as messages, so the reducer just returns the message as the new state. bindView wires a store
 * and its view together for a lifecycle: states flow to the view, labels go to a callback, and
 * view events become store intents.
 */
package mvi

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Executor
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states

/**
 * A store whose executor's messages are its states.
 */
fun <Intent : Any, State : Any, Label : Any> StoreFactory.createStateStore(
    name: String,
    initialState: State,
    executor: Executor<Intent, Nothing, State, State, Label>
): Store<Intent, State, Label> =
    create(name = name, initialState = initialState, executorFactory = { executor }, reducer = Reducer { it })

/**
 * Binds a store to its view from the view's creation to its destruction: the states to the view,
 * the labels to onLabel, the view's events to the store.
 */
fun <Intent : Any, State : Any, Label : Any, View> bindView(
    lifecycle: Lifecycle,
    store: Store<Intent, State, Label>,
    view: View,
    onLabel: (Label) -> Unit
) where View : ViewRenderer<State>, View : ViewEvents<Intent> {
    // CREATE_DESTROY starts the bindings on create and stops them on destroy, so they stay active
    // while the view is stopped or paused.
    bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
        store.states bindTo view
        // Labels go only to the callback, never to the view.
        store.labels bindTo { onLabel(it) }
        // This is why the view's event type must be the store's Intent type: each event is
        // accepted as an intent.
        view.events bindTo store
    }
}
