package mvi

import com.arkivanov.mvikotlin.core.view.ViewEvents
import reactive.ModelObserver
import reactive.Subscription

/**
 * A view that sends events to its store through subscribe; MVIKotlin's events calls it.
 */
interface ModelSource<Event : Any> : ViewEvents<Event> {
    fun subscribe(observer: ModelObserver<Event>): Subscription
    override fun events(observer: ModelObserver<Event>): Subscription = subscribe(observer)
}
