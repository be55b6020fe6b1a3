/*
 * Defines the one internal intent the bootstrapper dispatches to start loading an article's
 * contents.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleDetailIntent {
    data class LoadArticleContent(
        val articleUi: ArticleUi,
        val topicKey: String?
    ) : ArticleDetailIntent()
}
