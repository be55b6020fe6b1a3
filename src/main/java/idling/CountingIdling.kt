/*
 * The count goes up inside the coroutine, so a job cancelled before it starts is never counted.
 * The finally block balances the count on return, exception or cancellation.
 */
package idling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tg.MviView

/**
 * Launches block with the idling resource counted up while it runs, and down when it ends, however
 * it ends.
 */
fun CoroutineScope.launchWithCountingIdlingResource(idlingResource: MviView, block: suspend () -> Unit): Job =
    launch {
        idlingResource.increment()
        try {
            block()
        } finally {
            idlingResource.decrement()
        }
    }
