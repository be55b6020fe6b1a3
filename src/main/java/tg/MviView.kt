/*
 * Lets tests wait for background work through an Espresso counting idling resource.
 */
package tg

import androidx.test.espresso.idling.CountingIdlingResource

/**
 * Holder of a counting idling resource: work is counted up and down while it runs, and tests read
 * the resource to wait for it.
 */
interface MviView {
    /**
     * Each increment needs a matching decrement, or the resource never turns idle.
     */
    fun increment()

    fun decrement()

    fun getIdlingResource(): CountingIdlingResource
}
