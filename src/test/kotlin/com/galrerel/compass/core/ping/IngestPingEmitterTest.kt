/*
 * Checks the ping loop against Robolectric's looper clock, capturing pings in a plain list through
 * the emitter's send callback. Counts, payload copies and pausedTime are compared across the first
 * ping, the 10 s repeat, a pause and a restart.
 */
package com.galrerel.compass.core.ping

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tracking.Ping

@RunWith(RobolectricTestRunner::class)
class IngestPingEmitterTest {
    private val sent = mutableListOf<Ping>()

    // On the main dispatcher the 10 s delays run on Robolectric's looper clock.
    private val emitter = IngestPingEmitter({ sent += it }, Dispatchers.Main)
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Only passed to onPause and onResume as their argument; its own lifecycle state is never
     * moved.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry(this)
    }

    @Test
    fun pingsAtOnceThenEveryTenSecondsWithARisingCount() {
        emitter.start("https://example.com/a", 40)
        looper.idle()
        assertEquals(listOf(0), sent.map { it.count })
        // At 9,999 ms nothing more has been sent; the 1 ms after that crosses the 10 s mark, and
        // count 1 arrives.
        looper.idleFor(Duration.ofMillis(9_999))
        assertEquals(1, sent.size)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(0, 1), sent.map { it.count })
        assertEquals(sent[0].copy(count = 1), sent[1])
        assertEquals(40, sent[1].scrollPosition)
    }

    @Test
    fun aPauseSendsNothingAndAddsItsLengthToTheNextPing() {
        emitter.start("https://example.com/a")
        looper.idle()
        emitter.onPause(owner)
        looper.idleFor(Duration.ofSeconds(20))
        assertEquals(1, sent.size)
        // Real time passes as well as looper time, so the pause lasts at least 30 ms whichever
        // clock the emitter measures it by.
        Thread.sleep(30)
        emitter.onResume(owner)
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(listOf(0, 1), sent.map { it.count })
        assertEquals(0L, sent[0].pausedTime)
        assertTrue(sent[1].pausedTime >= 30)
    }

    @Test
    fun restartingResetsTheCountAndLeavesOneLoop() {
        emitter.start("https://example.com/a")
        looper.idle()
        looper.idleFor(Duration.ofSeconds(10))
        // Had the first loop survived, a second 'a' ping would land in the final 10 s window. The
        // expected list allows exactly one ping per URL and count.
        emitter.start("https://example.com/b")
        looper.idle()
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(
            listOf("a" to 0, "a" to 1, "b" to 0, "b" to 1),
            sent.map { it.url.substringAfterLast('/') to it.count }
        )
    }
}
