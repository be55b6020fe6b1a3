/*
 * A closed set of rows a feed list can show: fixed head, footer and label rows, a header with
 * subscription state, and content entries that carry link data and gating flags.
 */
package app.feed.items

sealed interface FeedItem {

    data object HeadView : FeedItem

    data object FooterView : FeedItem

    data class HeaderItem(val isSubscribed: Boolean) : FeedItem

    data class ContentItem(
        val iconUrl: String,
        val title: String,
        val text: String,
        val url: String,
        val isSubscribed: Boolean,
        val isRegistrationRequired: Boolean,
        val isSubscriptionRequired: Boolean
    ) : FeedItem

    data object LabelItem : FeedItem

}
