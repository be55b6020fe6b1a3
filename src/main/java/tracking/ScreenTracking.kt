/*
 * Logs screen creation by watching a fragment's lifecycle.
 */
package tracking

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import logging.Logger

/** Logs each time the screen is created, by its class name. */
fun track(fragment: Fragment) {
    // A new observer is brought up to the lifecycle's current state, so ON_CREATE still arrives
    // when this is called after creation.
    fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_CREATE) Logger.log("Screen %s", fragment.javaClass.simpleName)
    })
}
