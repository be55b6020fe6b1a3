/*
 * Turns articles into teaser rows and appends an ad Placeholder after every AD_INTERVAL-th
 * article. Placeholders are added only when in-feed ads are on, the reader does not subscribe and
 * the list is not ad free.
 */
package ci

import com.jaltevio.domain.model.ArticleUi
import device.DeviceConfig
import flavor.FlavorConfig
import repository.ArticleRepository.Companion.AD_INTERVAL
import teaser.TeaserItem

/**
 * The latest articles as teaser rows, with a Placeholder row for an in-feed ad after every
 * AD_INTERVAL of them (as a topic's teasers have) when in-feed ads are on, unless the reader subscribes or the list is ad free.
 * The list is mutable: the caller puts its title row on top.
 */
fun buildTeaserItems(
    articles: List<ArticleUi>,
    flavorConfig: FlavorConfig,
    deviceConfig: DeviceConfig,
    isSubscriptionActive: Boolean,
    isAdFree: Boolean,
    inFeedEnabled: Boolean,
): List<TeaserItem> {
    // Any one of the three conditions turns off all placeholders.
    val withAds = inFeedEnabled && !isSubscriptionActive && !isAdFree
    // flatMapIndexedTo fills a new ArrayList, which is the mutable list the caller adds its title
    // row to.
    return articles.flatMapIndexedTo(ArrayList()) { index, article ->
        val item = TeaserItem.Article(article)
        // The count runs over articles, not rows. If AD_INTERVAL were 3, placeholders would follow
        // the 3rd and 6th articles, and a list of 5 would get one.
        if (withAds && (index + 1) % AD_INTERVAL == 0) listOf(item, TeaserItem.Placeholder) else listOf(item)
    }
}
