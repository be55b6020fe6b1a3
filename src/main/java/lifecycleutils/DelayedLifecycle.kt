/*
 * Builds a lifecycle that follows another one after a fixed delay and replays each of its
 * transitions on the main thread.
 */
package lifecycleutils

import android.os.Handler
import android.os.Looper
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.subscribe

/**
 * A lifecycle that goes through lifecycle's states delayMs later, in the same order, on the main
 * thread.
 */
fun delayedLifecycle(lifecycle: Lifecycle, delayMs: Long): Lifecycle {
    val delayed = LifecycleRegistry()
    // Steps posted in turn with the same delay come due in the order they were posted, so the
    // delayed lifecycle keeps the source's order.
    val handler = Handler(Looper.getMainLooper())
    fun later(step: () -> Unit) {
        handler.postDelayed(step, delayMs)
    }
    // Even a zero delayMs defers each step to a later turn of the main loop, not the same call.
    lifecycle.subscribe(
        onCreate = { later(delayed::onCreate) },
        onStart = { later(delayed::onStart) },
        onResume = { later(delayed::onResume) },
        onPause = { later(delayed::onPause) },
        onStop = { later(delayed::onStop) },
        onDestroy = { later(delayed::onDestroy) },
    )
    // Callers get the registry, which stays in its initial state until the first posted step runs.
    return delayed
}
