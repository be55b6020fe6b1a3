/*
 * Two data-carrying cases; SetCurrentArticle pairs an article with optional utmParams, matchable
 * exhaustively.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

sealed class ArticleWrapperUpdate {
    data class SetCurrentTopic(val topic: Topic) : ArticleWrapperUpdate()
    data class SetCurrentArticle(val articleUi: ArticleUi, val utmParams: String?) : ArticleWrapperUpdate()
}
