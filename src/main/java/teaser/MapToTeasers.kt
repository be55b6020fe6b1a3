/*
 * Turns a section's articles into teaser rows in one pass. The ad decision is made once up front,
 * and a set records the ids seen so far.
 */
package teaser

import com.jaltevio.domain.model.ArticleUi
import device.DeviceConfig
import flavor.FlavorConfig
import repository.ArticleRepository.Companion.AD_INTERVAL

/**
 * A home feed section's teasers, laid out as a topic page lays its own: each article, and an ad
 * slot (Placeholder) after every AD_INTERVAL of them where the flavor shows inline ads, unless the
 * reader's subscription or the premium topic makes the section ad-free. An article id met before
 * in the section is Excluded.
 */
fun mapToTeasers(
    articles: List<ArticleUi>,
    flavorConfig: FlavorConfig,
    deviceConfig: DeviceConfig,
    isSubscriptionActive: Boolean,
    isPremiumTopic: Boolean,
    isAdFree: Boolean,
): List<TeaserItem> {
    val withAds = flavorConfig.isInlineAdsEnabled() && !isSubscriptionActive && !isPremiumTopic && !isAdFree
    val seenIds = mutableSetOf<String>()
    return articles.flatMapIndexed { index, article ->
        val item = if (seenIds.add(article.id)) TeaserItem.Article(article) else TeaserItem.Excluded
        // index counts every input article, excluded ones too, so each slot follows the
        // AD_INTERVAL-th, then the 2×AD_INTERVAL-th input article and so on. With ten articles and
        // an interval of five, slots follow the fifth and the tenth.
        if (withAds && (index + 1) % AD_INTERVAL == 0) listOf(item, TeaserItem.Placeholder) else listOf(item)
    }
}
