/*
 * Suspend action that publishes an error state carrying the stored throwable through the
 * executor's state dispatch.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.CoroutineScope

internal class LoadHomeFeedErrorAction(
    private val executor: HomeFeedExecutor,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.dispatchState(HomeFeedState.Error(error))
    }
}
