/*
 * A ping timer that reacts to lifecycle callbacks and tracks its own paused state.
 */
package timer

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * A ping timer that follows a lifecycle: it stops pinging while paused and remembers when the
 * pause began.
 */
interface PingTimer : DefaultLifecycleObserver {
    var isPaused: Boolean
    /**
     * Null while no pause is in progress.
     */
    var pausedAt: Long?
}
