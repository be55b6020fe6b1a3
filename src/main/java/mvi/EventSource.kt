/*
 * Bridges three subscription names into MVIKotlin's ViewEvents. The defaults call one another in a
 * ring, so an implementer overrides one of them; otherwise any call recurses until the stack
 * overflows.
 */
package mvi

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * A view that sends events to its store. Views implement one of subscribe, observeEvents or
 * MVIKotlin's events; each of the others comes to it.
 */
interface EventSource<out Event : Any> : ViewEvents<Event> {
    fun subscribe(eventCallback: Observer<in Event>): Disposable = observeEvents(eventCallback)

    fun observeEvents(observer: Observer<Event>): Disposable = events(observer)

    override fun events(observer: Observer<Event>): Disposable = subscribe(observer)
}
