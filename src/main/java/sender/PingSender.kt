package sender

import tracking.Ping

/**
 * Sends one ping to the ingest endpoint.
 */
fun interface PingSender {
    fun send(ping: Ping)
}
