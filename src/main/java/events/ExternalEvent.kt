/*
 * A single hot SharedFlow carries the events and replays none of them, so a screen sees only the
 * events sent after it starts collecting.
 */
package events

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** An app-wide event that screens outside the one it happened in react to. */
sealed class ExternalEvent {
    /** The app's features changed (a subscription started or ended). */
    object FunctionalityChanged : ExternalEvent()
}

/** Carries external events to the screens that watch them. */
object ExternalEventBus {
    private val events = MutableSharedFlow<ExternalEvent>(extraBufferCapacity = 8)

    /**
     * Returned as a read-only Flow, so watchers cannot send events through it.
     */
    fun events(): Flow<ExternalEvent> = events
}
