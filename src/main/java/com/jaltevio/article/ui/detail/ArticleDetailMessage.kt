/*
 * Messages the executor sends to the reducer; each case overwrites only its own state fields, so a
 * later message never clears what an earlier one set.
 */
package com.jaltevio.article.ui.detail

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

sealed class ArticleDetailMessage {
    data object NoResultAfterRetryOrProcessingError : ArticleDetailMessage()
    data class BootstrapMessage(
        val articleUi: ArticleUi,
        val topicKey: String,
        val hasActivePaywall: Boolean
    ) : ArticleDetailMessage()

    data class ContentsResult(
        val contents: List<Content>,
        val isArticleLocked: Boolean,
        val displayPrimaryTagPlacement: Boolean
    ) : ArticleDetailMessage()
}
