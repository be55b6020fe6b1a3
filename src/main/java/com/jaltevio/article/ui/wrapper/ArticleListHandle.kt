/*
 * Gives the article pager its positions, which mix articles and ads, plus the reader's current
 * position.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

/**
 * The pager's view of the article list: which positions hold ads, the article at a position and
 * the position currently shown.
 */
interface ArticleListHandle {
    fun isAdPosition(position: Int): Boolean
    fun getCount(): Int
    /**
     * Null for positions with no article; the pager adapter then makes an empty page.
     */
    fun getArticle(position: Int): ArticleUi?
    fun getCurrentArticleIndex(): Int
    fun getCurrentPosition(): Int
    fun setCurrentPosition(position: Int)

    /** The pager position the reader shows. */
    val currentIndex: Int get() = getCurrentPosition()

    /** The article index of the current position, which the topic list scrolls back to. */
    val scrollPosition: Int get() = getCurrentArticleIndex()

    fun select(position: Int) = setCurrentPosition(position)

    /**
     * Strictly after: the current position itself gives false.
     */
    fun isAfterCurrent(position: Int): Boolean = position > getCurrentPosition()
}
