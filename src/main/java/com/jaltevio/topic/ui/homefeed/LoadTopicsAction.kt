package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class LoadTopicsAction(
    private val executor: HomeFeedExecutor,
    private val holder: () -> HomeFeedModel.Content
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure in lookup or update is caught and reported as an error state rather than
        // rethrown.
        try {
            val content = holder()
            // Fall back to the repository when the state holds no topics
            val fetchedTopics = content.topics ?: executor.topicRepository.getTopicSelections()
            // Update feedItems with the new topics
            executor.updateFeedItemsStatic(holder, holder().hasMore, fetchedTopics)
        } catch (e: Throwable) {
            // The error state is dispatched on the executor's main context, whatever context
            // threw.
            withContext(executor.mainContext) {
                executor.dispatchState(HomeFeedState.Error(e))
            }
        }
    }
}
