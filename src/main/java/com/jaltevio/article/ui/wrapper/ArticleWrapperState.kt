/*
 * Lists the wrapper states: loading, load failure, the loaded list with its handle, and the
 * selected pager position, topic and article.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

sealed class ArticleWrapperState {

    data object ArticlesLoadingFailed : ArticleWrapperState()

    data class ArticlesState(
        val articles: List<ArticleUi>,
        val handle: ArticleListHandle
    ) : ArticleWrapperState()

    data object LoadingArticles : ArticleWrapperState()

    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperState()

    /**
     * The topic may be null, which this state carries as it is.
     */
    data class SetCurrentTopic(val topic: Topic?) : ArticleWrapperState()

    data class SetCurrentArticle(val articleUi: ArticleUi) : ArticleWrapperState()
}
