/*
 * A single hot SharedFlow with no replay carries the messages; readers collect requests, and send
 * never suspends.
 */
package events

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Carries RtcMessages to the open readers; a message sent while no reader listens is dropped.
 */
object RtcRepository {
    private val messages = MutableSharedFlow<RtcMessage>(extraBufferCapacity = 16)

    val requests: Flow<RtcMessage> = messages

    fun send(message: RtcMessage) {
        // Up to sixteen messages wait for slow readers. Past that, tryEmit returns false and the
        // message is not sent.
        messages.tryEmit(message)
    }
}
