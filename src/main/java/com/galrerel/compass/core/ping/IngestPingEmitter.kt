/*
 * Sends a ping for the current page every ten seconds while the lifecycle owner is not paused.
 * start builds a fresh Ping with count zero, cancels any earlier loop and launches a new one that
 * hands each send to the main dispatcher. onPause stops the sends and records the time; onResume
 * adds the paused span to the current ping.
 */
package com.galrerel.compass.core.ping

import androidx.lifecycle.LifecycleOwner
import clock.currentTimeMillis
import timer.PingTimer
import tracking.Ping
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sender.PingSender

class IngestPingEmitter(
    private val doPing: PingSender,
    coroutineContext: CoroutineContext = Dispatchers.Default,
) : PingTimer {

    @Suppress("PrivatePropertyName")
    private val INTERVAL_MS = 10_000L

    private var currentPing: Ping? = null

    /**
     * Cancelling this job's children stops the loop but keeps the scope usable for the next start.
     */
    private val job = Job()
    private val scope = CoroutineScope(coroutineContext + job)

    override var isPaused = false

    override var pausedAt: Long? = null

    // Sends the current ping and keeps a copy with an incremented count for the next round.
    private fun sendPing() {
        currentPing?.let {
            val mutableVisit = it.copy(count = it.count + 1)
            currentPing = mutableVisit
            doPing.send(it)
        }
    }

    private fun stopTimer() {
        job.cancelChildren()
    }

    fun start(url: String, scrollPosition: Int? = null) {
        pausedAt = null
        stopTimer()
        currentPing = Ping(url, 0, scrollPosition, currentTimeMillis(), 0L)

        scope.launch {
            // The first tick sends count 0 at once; later ticks send 1, 2 and so on.
            while (true) {
                if (!isPaused) {
                    launch(Dispatchers.Main) {
                        sendPing()
                    }
                }
                delay(INTERVAL_MS)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        isPaused = true
        pausedAt = currentTimeMillis()
    }

    override fun onResume(owner: LifecycleOwner) {
        isPaused = false
        pausedAt?.also {
            // For example, pausing at 5000 and resuming at 8000 passes 3000 ms to addPausedTime.
            currentPing = currentPing?.addPausedTime(currentTimeMillis() - it)
        }
        pausedAt = null
    }

}
