/*
 * Each collection keeps its own timing state, read from elapsedRealtime.
 */
package flowutils

import android.os.SystemClock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Passes on the first value and drops every value that comes less than [periodMs] after the last
 * value passed on.
 */
fun <T> throttleFirst(source: Flow<T>, periodMs: Long): Flow<T> = flow {
    var lastEmitted = 0L
    // Needed because lastEmitted starts at 0. Without this flag, a first value within periodMs of
    // boot would be dropped.
    var emittedAny = false
    source.collect { value ->
        val now = SystemClock.elapsedRealtime()
        // With periodMs 500 and values at 1000, 1200 and 1600 ms, 1000 passes, 1200 is dropped and
        // 1600 passes.
        if (!emittedAny || now - lastEmitted >= periodMs) {
            emittedAny = true
            lastEmitted = now
            emit(value)
        }
    }
}

/**
 * Click flows pass through [throttleFirst], so a double tap gives one value.
 */
fun <T> Flow<T>.throttleClicks(periodMs: Long): Flow<T> = throttleFirst(this, periodMs)
