/*
 * Holds a store handle that is resolved from the service locator on first use, and forwards flush
 * to it.
 */
package app.multimedia

import java.util.HashMap
import locator.ServiceLocator
import store.MultimediaStore

object MultimediaTracker : MultimediaTrackerApi {

    private val trackerLazy = lazy { ServiceLocator.multimediaStore() }
    private val trackers = HashMap<String, MultimediaItem>()
    private val tracker : MultimediaStore
        get() = trackerLazy.value

    fun flush() {
        tracker.flush()
    }
}
