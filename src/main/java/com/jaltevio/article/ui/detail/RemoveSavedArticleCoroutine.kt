/*
 * Removes one article from saved articles by passing its id, as a one-element list, to the
 * executor's repository.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi

internal class RemoveSavedArticleCoroutine(
    private val executor: ArticleDetailExecutor,
    private val articleUi: ArticleUi
) {
    suspend fun invokeSuspend() {
        executor
            .savedArticlesRepository
            .removeArticles(listOf(articleUi.id))
    }
}
