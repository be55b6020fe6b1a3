package teaser

import admanager.AdManagerAdWrapper
import com.jaltevio.domain.model.ArticleUi

/**
 * One row of a teaser list: an article, a loaded ad, a slot kept for an ad, or a title.
 */
sealed class TeaserItem {
    object Placeholder : TeaserItem()

    /** The title row over a list of latest teasers. */
    object Header : TeaserItem()

    data class Advert(val adView: AdManagerAdWrapper) : TeaserItem()

    data class Article(val article: ArticleUi) : TeaserItem()

    companion object {
        /**
         * The articles of the list, in list order.
         */
        fun articles(items: List<TeaserItem>): List<ArticleUi> =
            items.filterIsInstance<Article>().map { it.article }

        /**
         * The article ids the article pager pages through; a click's position indexes them.
         */
        fun articlePagerItems(items: List<TeaserItem>): List<String> = articles(items).map { it.id }
    }
}
