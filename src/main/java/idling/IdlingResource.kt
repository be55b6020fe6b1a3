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

    fun reset() {
        while (!resource.isIdleNow) {
            resource.decrement()
        }
    }
}
