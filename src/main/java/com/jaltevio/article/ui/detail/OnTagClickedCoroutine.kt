/*
 * Emits a TagClicked side effect carrying the tag's id and name through the executor when run.
 */
package com.jaltevio.article.ui.detail

internal class OnTagClickedCoroutine(
    private val executor: ArticleDetailExecutor,
    private val tagId: String,
    private val tagName: String
) {
    suspend fun invokeSuspend() {
        executor.emitEvent(ArticleDetailStore.SideEffect.TagClicked(tagId, tagName))
    }
}
