/*
 * Suspend action that first dispatches a Refresh intent carrying the items mapped to models, then
 * publishes the feed. With a non-empty feedItems list, the executor merges items with it before
 * publishing. Otherwise items are published unchanged, and fetchAds runs afterwards with the
 * holder and topic items.
 */
package com.jaltevio.topic.ui.homefeed

import adverts.Advert
import com.jaltevio.domain.model.Topic
import feed.FeedItem
import kotlinx.coroutines.CoroutineScope

internal class RefreshAction(
    private val executor: HomeFeedExecutor,
    private val items: List<FeedItem>,
    private val feedItems: List<FeedItem>?,
    private val adverts: List<Advert>,
    private val holder: () -> HomeFeedModel.Content,
    private val topicItems: List<Pair<Topic, List<FeedItem>>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        executor.dispatchIntent(HomeFeedModel.Action.Refresh(FeedItem.Mapper.toModelList(items)))
        // Null and empty feedItems both take the second branch, where null becomes an empty list.
        if (feedItems != null && feedItems.isNotEmpty()) {
            val merged = executor.mergeAdverts(items, feedItems)
            executor.publishFeedStatic(merged, feedItems, adverts)
        } else {
            executor.publishFeedStatic(items, feedItems ?: emptyList(), adverts)
            executor.fetchAds(holder, topicItems, adverts)
        }
    }
}
