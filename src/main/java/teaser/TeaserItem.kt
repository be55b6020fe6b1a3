/*
 * Models a teaser list's rows as one sealed hierarchy, so every when over it must cover each kind.
 * Singleton rows carry nothing, while Article, Advert, TopicHeader and Footer carry their data.
 * The nested helpers translate between article indices and list positions, counting Article rows
 * only.
 */
package teaser

import admanager.AdManagerAdWrapper
import com.jaltevio.domain.model.ArticleUi

/**
 * One row of a teaser list: an article, a loaded ad, a slot kept for an ad, or a title.
 */
sealed class TeaserItem : items.TeaserItem {
    object Placeholder : TeaserItem()

    /** The title row over a list of latest teasers. */
    object Header : TeaserItem()

    data class Advert(val adView: AdManagerAdWrapper) : TeaserItem()

    data class Article(val article: ArticleUi) : TeaserItem()

    /** The header of a home feed section: its topic, at the header's position in the list. */
    data class TopicHeader(val position: Int, val name: String, val key: String) : TeaserItem()

    /** The end of a home feed section; it too opens the section's topic. */
    data class Footer(val name: String, val key: String) : TeaserItem()

    /** The in-feed placement cards of the home feed. */
    object Notifications : TeaserItem()

    object Subscription : TeaserItem()

    object Registration : TeaserItem()

    object WhatsApp : TeaserItem()

    /** The home feed's last row: the button that opens edit topics. */
    object ManageTopics : TeaserItem()

    /** An article the home feed leaves out; it is dropped before the list is shown. */
    object Excluded : TeaserItem()

    object PositionMapper {
        /** The list position of the index-th article of items; index itself when there is none. */
        fun toAdapterPosition(items: List<TeaserItem>, index: Int): Int =
            items.withIndex().filter { it.value is Article }.getOrNull(index)?.index ?: index
    }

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
