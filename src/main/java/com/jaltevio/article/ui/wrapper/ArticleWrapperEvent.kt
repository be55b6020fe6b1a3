/*
 * Closed set of inputs: retries, pager position changes, swipes, paywall tracking and article
 * selection, matchable exhaustively by `when`.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi

sealed class ArticleWrapperEvent {
    data object RetryRequest : ArticleWrapperEvent()
    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperEvent()
    data object ArticleSwiped : ArticleWrapperEvent()
    data object TrackPaywallDismissed : ArticleWrapperEvent()
    data object TrackPaywallSubscribePressed : ArticleWrapperEvent()
    /**
     * count is nullable, so the displayed event can be sent when no count is known.
     */
    data class TrackPaywallDisplayed(val count: Int?) : ArticleWrapperEvent()
    data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : ArticleWrapperEvent()
}
