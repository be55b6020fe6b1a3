/*
 * Adapts MVIKotlin's ViewEvents to a view's own subscribe method; the aliased imports mean
 * subscribe takes an observer of events, not of models.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.rx.Observer as ModelObserver
import com.arkivanov.mvikotlin.core.rx.Disposable as Subscription

/**
 * A view that sends events to its store through subscribe; MVIKotlin's events calls it.
 */
interface ModelSource<Event : Any> : ViewEvents<Event> {
    fun subscribe(observer: ModelObserver<Event>): Subscription
    override fun events(observer: ModelObserver<Event>): Subscription = subscribe(observer)
}
