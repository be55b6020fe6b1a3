/*
 * A single app-wide hot flow carries each AppEvent from handle to every collector of events.
 */
package activityresult

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Hands activity results on to whoever waits for them (a screen that started another activity for
 * a result but does not receive it itself).
 */
object ActivityResultHandler {
    private val results = MutableSharedFlow<AppEvent>()

    /** The results handed on, as they come. */
    val events: SharedFlow<AppEvent> = results

    /** Suspends until every current collector has taken the event. */
    suspend fun handle(event: AppEvent) {
        // With no replay or buffer, an event emitted while nothing collects is dropped, and later
        // collectors never see it.
        results.emit(event)
    }
}
