/*
 * Hosts a Taboola unit for the article URL. Each bind replaces any earlier unit and starts its
 * fetch. Clicked items with a non-empty URL are tracked as Taboola click events.
 */
package article.holder

import app.analytics.ArticleSource
import android.view.ViewGroup
import checker.DomainChecker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import common.Analytics
import taboola.TaboolaController
import tracking.TaboolaClickEvent

class TaboolaViewHolder(
    val itemContainer: ViewGroup,
    private val taboolaController: TaboolaController,
    private val domainChecker: DomainChecker
) : ArticleViewHolder(itemContainer) {

    /**
     * Returns false after tracking, whatever the URL; null or empty URLs are not tracked.
     */
    private fun trackItemUrl(taboolaItemUrl: String?): Boolean {
        if (!taboolaItemUrl.isNullOrEmpty()) {
            val event = TaboolaClickEvent(taboolaItemUrl)
            Analytics.tracker.track(domainChecker, event, taboolaItemUrl, ArticleSource.TABOOLA.value)
        }
        return false
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val url = articleUi.url ?: ""
        val unitView = taboolaController.createUnit(url, ::trackItemUrl)
        // Clearing first keeps a single unit in the container when a recycled holder is bound
        // again.
        itemContainer.removeAllViews()
        itemContainer.addView(unitView)
        unitView.fetchContent()
    }
}
