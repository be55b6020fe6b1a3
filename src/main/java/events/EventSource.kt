package events

import com.arkivanov.mvikotlin.core.rx.Disposable as EventCancellation
import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * An interface for all Observable objects to comply with their implementation
 *
 * @param Event The type of event you'd like to observe
 */
internal interface EventSource<Event> {

    /**
     * Subscribes the given observer to the events of this source
     */
    fun subscribe(
        observer: Observer<in Event>,
    ): EventCancellation
}
