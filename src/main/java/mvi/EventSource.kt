package mvi

import com.arkivanov.mvikotlin.core.view.ViewEvents
import observable.Disposable
import observable.Observer

/**
 * A view that sends events to its store. Views implement either subscribe or MVIKotlin's events;
 * each calls the other.
 */
interface EventSource<out Event : Any> : ViewEvents<Event> {
    fun subscribe(eventCallback: Observer<in Event>): Disposable = events(eventCallback)

    override fun events(observer: Observer<Event>): Disposable = subscribe(observer)
}
