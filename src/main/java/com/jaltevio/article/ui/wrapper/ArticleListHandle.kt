package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

/**
 * The pager's view of the article list: which positions hold ads, the article at a position and
 * the position currently shown.
 */
interface ArticleListHandle {
    fun isAdPosition(position: Int): Boolean
    fun getCount(): Int
    fun getArticle(position: Int): ArticleUi?
    fun getCurrentArticleIndex(): Int
    fun getCurrentPosition(): Int
    fun setCurrentPosition(position: Int)
}
