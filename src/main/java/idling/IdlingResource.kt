/*
 * Wraps Espresso's CountingIdlingResource and exposes it as resource for registration.
 */
package idling

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Busy while work is counted; [reset] makes it idle again whatever the count.
 */
class IdlingResource(name: String) {

    val resource = CountingIdlingResource(name)

    fun increment() {
        resource.increment()
    }

    /** Counts one piece of work done; an idle resource stays idle. */
    fun decrement() {
        // CountingIdlingResource throws when its count goes below zero, so this check makes an
        // extra decrement harmless.
        if (!resource.isIdleNow) resource.decrement()
    }

    fun reset() {
        while (!resource.isIdleNow) {
            resource.decrement()
        }
    }
}
