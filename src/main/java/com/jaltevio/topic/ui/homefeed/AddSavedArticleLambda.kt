/*
 * Saves one article id through the executor's saved-articles repository, wrapping the id in a
 * single-item list, when run as a suspend action.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.CoroutineScope

internal class AddSavedArticleLambda(
    private val executor: HomeFeedExecutor,
    private val articleId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.savedArticlesRepository.save(listOf(articleId))
    }
}
