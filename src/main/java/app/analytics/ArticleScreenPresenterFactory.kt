/*
 * Creates an ArticleScreenPresenter for one article's data on a given page screen type.
 */
package app.analytics

import app.pages.PageScreenType

interface ArticleScreenPresenterFactory {
    fun create(
        data: ArticleAnalyticsData,
        pageScreenType: PageScreenType
    ): ArticleScreenPresenter
}
