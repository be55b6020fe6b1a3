/*
 * Chooses the article list variant for the pager. The ad-interleaved list is used only when the
 * user is not subscribed, is online, and the ad frequency is nonzero.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

class ArticleListFactory {
    /**
     * For example, an offline user or a frequency of 0 gets NoAdArticleList.
     */
    fun createStrategy(
        articles: List<ArticleUi>,
        startArticlePosition: Int,
        adSwipeFrequency: Int,
        isOnline: Boolean,
        isSubscribed: Boolean
    ) = if (!isSubscribed && isOnline && adSwipeFrequency != 0) {
        AdInterleavedArticleList(articles, adSwipeFrequency, startArticlePosition)
    } else {
        NoAdArticleList(articles, startArticlePosition)
    }
}
