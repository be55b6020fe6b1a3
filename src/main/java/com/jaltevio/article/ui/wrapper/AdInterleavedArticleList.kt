/*
 * Wraps an article list in pager positions with an ad slot before each run of swipeFrequency
 * articles, and maps between pager positions and article indices. The ad period is swipeFrequency
 * + 1, so with frequency 3 positions 0, 4 and 8 are ads and positions 1–3 show articles 0–2. The
 * current position is kept in pager coordinates and converted back to an article index on request.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

internal class AdInterleavedArticleList(
    private val articles: List<ArticleUi>,
    private val swipeFrequency: Int,
    startArticlePosition: Int
) : ArticleListHandle {
    private val adPeriod: Int
    private val adCount: Int
    private var currentPosition: Int

    init {
        if (swipeFrequency <= 0) throw IllegalArgumentException("Wrong strategy used. Please use NoAdArticleSwipeAdapterHandleStrategy instead")
        // add an ad each {swipeFrequency} swipes
        adPeriod = swipeFrequency + 1
        // With 7 articles and frequency 3 this gives 7 / 3 + 1 = 3 ads, for a count of 10 whose
        // last item is article 6 at position 9.
        adCount = if (articles.isEmpty() || swipeFrequency <= 0) 0 else articles.size / swipeFrequency + 1
        currentPosition = toAdjustedPosition(startArticlePosition)
    }

    override fun isAdPosition(position: Int): Boolean {
        return if (swipeFrequency <= 0) false else position % adPeriod == 0
    }

    override fun getCount(): Int = articles.size + adCount

    /**
     * Returns null for ad slots. A position past the end or below zero makes the check throw
     * IllegalStateException; for example, -1 maps to index -2.
     */
    override fun getArticle(position: Int): ArticleUi? {
        if (isAdPosition(position)) {
            return null
        }
        val articleIndex = toArticleIndex(position)
        check(articleIndex in articles.indices) { "Article index is out of bounds" }
        return articles[articleIndex]
    }

    /**
     * An ad position maps to the article before it, so position 4 with period 4 gives index 4 - 1
     * - 1 = 2.
     */
    override fun getCurrentArticleIndex(): Int = toArticleIndex(getCurrentPosition())

    override fun getCurrentPosition(): Int = currentPosition

    override fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * Equality ignores the current position.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AdInterleavedArticleList) return false
        return articles == other.articles && swipeFrequency == other.swipeFrequency
    }

    override fun hashCode() = articles.hashCode() + swipeFrequency

    /**
     * Subtracts one for each ad passed, plus the leading ad; position 5 with period 4 gives 5 - 1
     * - 1 = 3.
     */
    private fun toArticleIndex(position: Int): Int = if (swipeFrequency == 0) position else position - position / adPeriod - 1

    /**
     * The inverse of toArticleIndex: index 3 with frequency 3 gives 3 + 1 + 1 = 5.
     */
    private fun toAdjustedPosition(index: Int): Int = if (swipeFrequency == 0) index else index + index / swipeFrequency + 1
}
