/*
 * Has no replay, so a collector gets only reports made after it subscribes. The 16-slot buffer
 * lets report() run from plain, non-suspending code.
 */
package contentprocessor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Reports contents processed remotely to the article pages that listen; a report sent while none
 * listens is dropped.
 */
object RemoteContentProcessor {
    private val events = MutableSharedFlow<ProcessorEvent>(extraBufferCapacity = 16)

    fun events(): Flow<ProcessorEvent> = events

    fun report(event: ProcessorEvent) {
        // tryEmit's result is not checked, so a report is lost once 16 wait undelivered for a slow
        // collector.
        events.tryEmit(event)
    }
}
