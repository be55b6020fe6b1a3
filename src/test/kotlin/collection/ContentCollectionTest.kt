/*
 * Drives ContentCollection through its row-building steps. Before any contents arrive it shows a
 * single loading row. setContents surrounds the lead and paragraphs with action bar, advert slots,
 * lock card, tag card, Taboola rows and bottom spacing. Later calls add feed units, stop the Teads
 * slot or reset. Rows are read back by index, so every expected position counts each inserted
 * slot.
 */
package collection

import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.ContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentTeadsAdvert
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.PrimaryTagPlacementContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import teads.TeadsConfig

class ContentCollectionTest {
    private val lead = VideoContent("v", "youtube", 30)
    /**
     * Four paragraphs, p1 to p4, which with the lead make five contents.
     */
    private val body = (1..4).map { ParagraphContent("p$it") }

    /**
     * afterItem = 1 configures the Teads slot. Phone and non-subscriber are the defaults, the case
     * in which both Teads and the Taboola feed appear.
     */
    private fun collection(isTablet: Boolean = false, isSubscribed: Boolean = false) =
        ContentCollection(TeadsConfig(afterItem = 1), isTablet, isSubscribed)

    private fun ContentCollection.rows(): List<Content> = (0 until getItemCount()).map { this[it] }

    @Test
    fun rowsWrapTheLeadAndCloseWithTheLockCardTagCardAndTaboolaTitle() {
        val collection = collection()
        assertEquals(listOf(LoadingContent), collection.rows())

        collection.setContents(listOf(lead) + body, isArticleLocked = true, displayPrimaryTagPlacement = true)
        val rows = collection.rows()
        // The lead is at 0 and the action bar at 1, then the paragraphs, with ContentTeadsAdvert
        // after the second. A locked article has no banner at index 2, unlike the unlocked layout
        // in the last test.
        assertEquals(listOf(LeadContent(lead), ActionBarContent, body[0], body[1], ContentTeadsAdvert, body[2], body[3]), rows.take(7))
        // The lock card directly follows the last paragraph, at index 7.
        assertEquals(LockedContent(LockedContent.LockType.PAYWALL), rows[7])
        assertTrue(PrimaryTagPlacementContent in rows && TaboolaFeedTitleContent in rows)
        assertEquals(BottomSpacingContent, rows.last())

        // stopTeads removes the Teads row from the live rows; reset drops everything back to the
        // single loading row.
        collection.stopTeads()
        assertFalse(ContentTeadsAdvert in collection.rows())
        collection.reset()
        assertEquals(listOf(LoadingContent), collection.rows())
    }

    @Test
    fun subscribersGetNoTeadsAndOnTabletsNoTaboolaFeed() {
        val collection = collection(isTablet = true, isSubscribed = true)
        collection.setContents(listOf(lead) + body, isArticleLocked = false, displayPrimaryTagPlacement = false)
        // Subscribers lose the Teads row and tablets lose the Taboola title. With no feed the
        // collection is complete at once, so add refuses a feed unit.
        assertFalse(ContentTeadsAdvert in collection.rows() || TaboolaFeedTitleContent in collection.rows())
        assertTrue(collection.isComplete())
        assertFalse(collection.add(TaboolaFeedItemContent(0)))
    }

    @Test
    fun taboolaUnitsGoBeforeTheLastRowUntilTheFeedIsFull() {
        val collection = collection()
        collection.setContents(listOf(lead) + body, isArticleLocked = false, displayPrimaryTagPlacement = false)
        // The feed takes three units. Each is added as index 0 but comes back numbered 0, 1, 2 in
        // adding order, ahead of BottomSpacingContent, which stays last.
        repeat(3) { assertTrue(collection.add(TaboolaFeedItemContent(0))) }
        assertTrue(collection.isComplete())
        assertFalse(collection.add(TaboolaFeedItemContent(0)))
        val rows = collection.rows()
        assertEquals(listOf(TaboolaFeedItemContent(0), TaboolaFeedItemContent(1), TaboolaFeedItemContent(2), BottomSpacingContent), rows.takeLast(4))
    }

    @Test
    fun adSlotsArePlacedAroundTheBodyOnlyOnceContentsArrive() {
        val collection = collection()
        // -1 and null mean no contents have been set yet.
        assertEquals(-1, collection.topInsertPosition)
        assertNull(collection.topContent)

        collection.setContents(listOf(lead) + body, isArticleLocked = false, displayPrimaryTagPlacement = false)
        // Position 2 is the first one after the lead (0) and the action bar (1), and the banner
        // row sits there.
        assertEquals(2, collection.topInsertPosition)
        assertEquals(ContentBannerAdvert, collection.topContent)
        assertEquals(ContentBannerAdvert, collection[2])
        val middle = collection.middleInsertPosition
        assertEquals(ContentMpuAdvert, collection[middle])
        // The bottom slot holds the extra MPU, directly followed by the last-paragraph spacing.
        // nextContent reports that same advert, and topRefreshIndex is the action bar's row.
        val bottom = collection.bottomInsertPosition
        assertEquals(ContentExtraMpuAdvert, collection[bottom])
        assertEquals(LastParagraphSpacingContent, collection[bottom + 1])
        assertEquals(ContentExtraMpuAdvert, collection.nextContent)
        assertEquals(collection.rows().indexOf(ActionBarContent), collection.topRefreshIndex)
    }
}
