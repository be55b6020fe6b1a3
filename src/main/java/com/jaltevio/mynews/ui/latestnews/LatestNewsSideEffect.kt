/*
 * Each is a message the reducer folds into LatestNewsContract.State. Content's teasers become the
 * shown stamp and its adverts the kept teasers. An out-of-range CommentCountUpdated index, Saved
 * and Removed leave the state unchanged.
 */
package com.jaltevio.mynews.ui.latestnews

import teaser.TeaserItem

/**
 * What LatestNewsExecutor hands its store's reducer.
 */
sealed class LatestNewsSideEffect {
    data class Loading(val stamp: List<TeaserItem>?, val teasers: List<TeaserItem>) : LatestNewsSideEffect()
    data class Content(
        val teasers: List<TeaserItem>,
        val adverts: List<TeaserItem>,
        val hasSelectedTopics: Boolean,
    ) : LatestNewsSideEffect()

    /** index counts the list's articles only. */
    data class CommentCountUpdated(val index: Int, val count: Int) : LatestNewsSideEffect()
    object Saved : LatestNewsSideEffect()
    object Removed : LatestNewsSideEffect()
    object Idle : LatestNewsSideEffect()
    object Migrating : LatestNewsSideEffect()
    object LoggedOut : LatestNewsSideEffect()
}
