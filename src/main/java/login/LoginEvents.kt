/*
 * Holds a process-wide shared flow of login outcomes and exposes it read-only.
 */
package login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide stream of login outcomes; the auth entry screen collects the social ones.
 */
object LoginEvents {
    /**
     * With no replay, late collectors miss earlier outcomes; eight buffer slots absorb slow
     * collectors.
     */
    private val events = MutableSharedFlow<LoginEvent>(extraBufferCapacity = 8)

    fun events(): Flow<LoginEvent> = events.asSharedFlow()
}
