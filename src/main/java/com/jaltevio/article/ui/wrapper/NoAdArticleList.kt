/*
 * An article list with no ads, where a pager position is the same as the article index. getArticle
 * indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException. Unlike
 * the ad-interleaved list, equality and the hash code include the current position, so calling
 * setCurrentPosition changes both.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

class NoAdArticleList(
    private val articles: List<ArticleUi>,
    startArticlePosition: Int
) : ArticleListHandle {

    private var currentPosition: Int = startArticlePosition
    override fun isAdPosition(position: Int): Boolean = false
    override fun getCount(): Int = articles.size
    override fun getArticle(position: Int): ArticleUi? = articles[position]
    override fun getCurrentArticleIndex(): Int = currentPosition
    override fun getCurrentPosition(): Int = currentPosition
    override fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    override fun equals(other: Any?): Boolean {
        if (other !is NoAdArticleList) return false
        return articles == other.articles && currentPosition == other.getCurrentPosition()
    }

    override fun hashCode() = articles.hashCode() + currentPosition
}
