/*
 * Suspend action that turns a tapped tag into an OpenTag intent. It passes the topic title, the
 * tag's name and the stored position to the executor's intent dispatch.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.Tag
import kotlinx.coroutines.CoroutineScope

internal class OpenTagAction(
    private val executor: HomeFeedExecutor,
    private val topicTitle: String,
    private val tag: Tag,
    private val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.dispatchIntent(
            HomeFeedModel.Action.OpenTag(
                topicTitle = topicTitle,
                topicTag = tag.name,
                position = position
            )
        )
    }
}
