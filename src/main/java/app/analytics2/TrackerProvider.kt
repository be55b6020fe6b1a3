/*
 * One lookup: a consent state goes in and an ArticleScreenPresenter comes out.
 */
package app.analytics2

import app.analytics.ArticleScreenPresenter

/**
 * Gives a page's tracker for the reader's consent state.
 */
interface TrackerProvider {
    fun getTracker(type: ConsentState): ArticleScreenPresenter
}
