/*
 * The view model maps each of these to one store intent, except DismissMigrated, which becomes a
 * navigate-home effect and never reaches the store.
 */
package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.teaser.model.ArticleClickEvent as TeaserEvent

/**
 * What the latest-news view sends its view model. Refresh's reason: 3 pull to refresh, 4 the error
 * view's retry, 5 the no-content button; CtaClick's cta: 1 the default button, 2 the migrated one.
 */
sealed class LatestNewsIntent {
    /**
     * Only 3 is told apart, becoming a swipe refresh; 4, 5 or any other reason reloads.
     */
    data class Refresh(val reason: Int) : LatestNewsIntent()
    /**
     * Only 1 is told apart; 2 or any other value becomes a migration retry.
     */
    data class CtaClick(val cta: Int) : LatestNewsIntent()
    data class TeaserClicked(val event: TeaserEvent) : LatestNewsIntent()
    data class ArticleOpened(val event: TeaserEvent) : LatestNewsIntent()
    data class SaveToggled(val event: TeaserEvent) : LatestNewsIntent()
    data class ShareRequested(val event: TeaserEvent) : LatestNewsIntent()
    object DismissMigrated : LatestNewsIntent()
    object ListChanged : LatestNewsIntent()
    object Initialise : LatestNewsIntent()
    object ViewDestroyed : LatestNewsIntent()
    object ViewPaused : LatestNewsIntent()
    object ViewResumed : LatestNewsIntent()
}
