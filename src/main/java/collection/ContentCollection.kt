/*
 * Builds and holds the ordered rows of one article page. setContents lays out the fixed rows.
 * Reading a position property then inserts an ad row and reports where it went, and add appends
 * feed units before the last row. All of these edit the same list, so a position is valid only
 * until the next insertion. reset returns to the single loading row. teadsStopped outlives both
 * reset and setContents.
 */
package collection

import com.jaltevio.article.fragment.adapter.content.ActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomActionBarContent
import com.jaltevio.article.fragment.adapter.content.BottomSpacingContent
import com.jaltevio.article.fragment.adapter.content.CommentCountContent
import com.jaltevio.article.fragment.adapter.content.ContentBannerAdvert
import com.jaltevio.article.fragment.adapter.content.ContentExtraMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentMpuAdvert
import com.jaltevio.article.fragment.adapter.content.ContentTeadsAdvert
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.article.fragment.adapter.content.LastParagraphSpacingContent
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.article.fragment.adapter.content.LoadingContent
import com.jaltevio.article.fragment.adapter.content.LockedContent
import com.jaltevio.article.fragment.adapter.content.MoreTagsContent
import com.jaltevio.article.fragment.adapter.content.PrimaryTagPlacementContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedItemContent
import com.jaltevio.article.fragment.adapter.content.TaboolaFeedTitleContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import teads.TeadsConfig

/**
 * The rows of an article page, in order: the lead (wrapping the first content item, the lead
 * media), its image credit, the action bar, the body with the Teads slot after the configured
 * item, the lock card of a locked article, then the closing rows and the Taboola feed. Ad slots
 * are placed when the page asks for their position; until contents arrive it holds one loading
 * row.
 */
class ContentCollection(
    private val teadsConfig: TeadsConfig,
    private val isTablet: Boolean,
    private val isSubscribed: Boolean
) {
    /**
     * Starts with a single LoadingContent, so place refuses every ad until contents arrive.
     */
    private val rows = mutableListOf<Content>(LoadingContent)
    /**
     * The number of TaboolaFeedItemContent rows added. It also numbers each new unit.
     */
    private var taboolaItems = 0
    /**
     * Once stopTeads has run, no later setContents adds ContentTeadsAdvert again.
     */
    private var teadsStopped = false

    /** The banner ad row once placed. */
    var topContent: Content? = null
        private set

    /** The MPU ad row once placed. */
    var previousContent: Content? = null
        private set

    /** The extra MPU ad row once placed. */
    var nextContent: Content? = null
        private set

    /** Places the banner after the action bar and gives its position, or -1 without contents. */
    val topInsertPosition: Int
        get() = place(ContentBannerAdvert, rows.indexOf(ActionBarContent) + 1).also {
            if (it >= 0) topContent = ContentBannerAdvert
        }

    /** Places the MPU after the middle of the body and gives its position, or -1. */
    val middleInsertPosition: Int
        get() = place(ContentMpuAdvert, middleIndex()).also {
            if (it >= 0) previousContent = ContentMpuAdvert
        }

    /** Places the extra MPU after the body and gives its position, or -1. */
    val bottomInsertPosition: Int
        get() = place(ContentExtraMpuAdvert, rows.indexOf(LastParagraphSpacingContent)).also {
            if (it >= 0) nextContent = ContentExtraMpuAdvert
        }

    /** Where the next Taboola unit goes: before the last row. */
    val insertionIndex: Int
        get() = rows.size - 1

    val topRefreshIndex: Int?
        get() = rows.indexOf(ActionBarContent).takeIf { it >= 0 }

    val bottomRefreshIndex: Int?
        get() = rows.indexOf(BottomActionBarContent).takeIf { it >= 0 }

    fun setContents(contents: List<Content>, isArticleLocked: Boolean, displayPrimaryTagPlacement: Boolean) {
        rows.clear()
        topContent = null
        previousContent = null
        nextContent = null
        taboolaItems = 0
        // first throws on an empty list, so contents must hold at least the lead.
        val lead = contents.first()
        rows += LeadContent(lead)
        (lead as? ImageContent)?.credit?.takeIf { it.isNotEmpty() }?.let { rows += ImageCreditContent(it) }
        rows += ActionBarContent
        contents.drop(1).forEachIndexed { index, content ->
            rows += content
            // index counts body items only, after the lead. With afterItem 2, the ad follows the
            // third body item.
            if (index == teadsConfig.afterItem && !isSubscribed && !teadsStopped) rows += ContentTeadsAdvert
        }
        // A LockedContent already among the contents is kept, and no second card is added.
        if (isArticleLocked && rows.none { it is LockedContent }) {
            rows += LockedContent(LockedContent.LockType.PAYWALL)
        }
        rows += LastParagraphSpacingContent
        if (displayPrimaryTagPlacement) rows += PrimaryTagPlacementContent
        rows += MoreTagsContent
        rows += CommentCountContent
        rows += BottomActionBarContent
        // Subscribed tablets get no feed title, which keeps isComplete true and makes add refuse
        // every unit.
        if (!(isSubscribed && isTablet)) rows += TaboolaFeedTitleContent
        rows += BottomSpacingContent
    }

    /**
     * Same reset as the start of setContents, but teadsStopped is left as it is.
     */
    fun reset() {
        rows.clear()
        rows += LoadingContent
        topContent = null
        previousContent = null
        nextContent = null
        taboolaItems = 0
    }

    fun stopTeads() {
        teadsStopped = true
        // remove takes out the first matching row only.
        rows.remove(ContentTeadsAdvert)
    }

    /** Adds a Taboola unit before the last row; false once the feed is full or there is none. */
    fun add(content: Content): Boolean {
        // The argument's type is all that is checked. A new unit is built with the next sequence
        // number.
        if (content !is TaboolaFeedItemContent || isComplete()) return false
        // Post-increment numbers units 0, 1, 2. The count rises before the next isComplete check.
        rows.add(insertionIndex, TaboolaFeedItemContent(taboolaItems++))
        return true
    }

    /**
     * Complete when there is no feed title or three units have been added.
     */
    fun isComplete(): Boolean = TaboolaFeedTitleContent !in rows || taboolaItems >= MAX_TABOOLA_ITEMS

    fun getItemCount(): Int = rows.size

    operator fun get(position: Int): Content = rows[position]

    private fun middleIndex(): Int {
        val start = rows.indexOf(ActionBarContent) + 1
        val end = rows.indexOf(LastParagraphSpacingContent)
        // With the action bar at 2 and the spacing row at 10, start is 3, end is 10, and the
        // middle is 3 + 7 / 2 = 6. Without either marker the result is -1.
        return if (start <= 0 || end < start) -1 else start + (end - start) / 2
    }

    private fun place(advert: Content, index: Int): Int {
        // Refuses index 0 and below, and refuses any page whose first row is not the lead, such as
        // the loading state.
        if (index <= 0 || rows.first() !is LeadContent) return -1
        rows.add(index, advert)
        return index
    }

    private companion object {
        const val MAX_TABOOLA_ITEMS = 3
    }
}
