/*
 * Checks three simple rows. SubscriptionViewHolder switches its button between invisible and
 * visible and sends the ad-free subscribe action. SpacerViewHolder.create builds a full-width gap
 * from a dimension resource. RecommendedArticlesHolder adds one child per recommended article,
 * reports clicks with url, id and a source value, keeps its rows for equal content and hides when
 * empty or recycled.
 */
package article.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import article.R
import article.content.adapter.ContentCache
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.RecommendedArticlesContent
import com.jaltevio.domain.model.content.RecommendedArticlesContent.RecommendedArticle
import com.jaltevio.domain.util.SubscriptionTrigger
import databinding.RecommendedArticlesBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticleRowHoldersTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sink = RecordingSink()
    private val actions get() = sink.actions
    private val cache = ContentCache.ContentCacheImpl()

    @Test
    fun subscriptionRowKeepsItsButtonSpaceWhenOffAndEmitsAdFreeOnClick() {
        // The same inflated view is bound twice, so the second bind must undo the INVISIBLE state
        // the first one set.
        val view = LayoutInflater.from(context).inflate(R.layout.taboola_feed_title, null)
        val button = view.findViewById<View>(R.id.btnSubscription)
        SubscriptionViewHolder(view, subscriptionEnabled = false)
            .bind(sink, cache, ArticleUi.empty(), RecommendedArticlesContent(emptyList()))
        // Invisible, not gone, so the row keeps the button's space.
        assertEquals(View.INVISIBLE, button.visibility)

        SubscriptionViewHolder(view, subscriptionEnabled = true)
            .bind(sink, cache, ArticleUi.empty(), RecommendedArticlesContent(emptyList()))
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // Only the click emits an action; neither bind added one.
        assertEquals(listOf(ArticleDetailAction.SubscribeAction(SubscriptionTrigger.AD_FREE)), actions)
    }

    @Test
    fun spacerIsAFullWidthGapOfTheSpacingDimension() {
        val holder = SpacerViewHolder.create(context)
        val params = holder.itemView.layoutParams
        // -1 is MATCH_PARENT.
        assertEquals(-1, params.width)
        assertEquals(context.resources.getDimensionPixelSize(R.dimen.article_last_paragraph_spacing_gap), params.height)
    }

    @Test
    fun recommendedArticlesShowOneRowEachAndReportTheClickedArticle() {
        val binding = RecommendedArticlesBinding.inflate(LayoutInflater.from(context))
        val clicked = mutableListOf<Triple<String, String, String>>()
        // The callback receives url, id and source in that order, and the test collects them as
        // triples.
        val holder = RecommendedArticlesHolder(binding) { url, id, source -> clicked += Triple(url, id, source) }
        val content = RecommendedArticlesContent(
            listOf(RecommendedArticle("11", "https://example.org/a", "First"), RecommendedArticle("12", "https://example.org/b", "Second"))
        )
        holder.bind(sink, cache, ArticleUi.empty(), content)

        assertEquals(View.VISIBLE, binding.root.visibility)
        assertEquals(2, binding.articleContainer.childCount)
        // Index 1 holds the second article, so rows follow list order.
        assertEquals("Second", binding.articleContainer.getChildAt(1).findViewById<TextView>(R.id.title).text.toString())
        binding.articleContainer.getChildAt(1).performClick()
        // The click reports the row's own url and id, plus the source value the holder supplies.
        assertEquals(listOf(Triple("https://example.org/b", "12", "feliz")), clicked)

        // Equal content keeps the rows already shown.
        val firstRow = binding.articleContainer.getChildAt(0)
        // copy() gives an equal but distinct object, and the holder compares by value, so it keeps
        // its existing child views.
        holder.bind(sink, cache, ArticleUi.empty(), content.copy())
        assertSame(firstRow, binding.articleContainer.getChildAt(0))
    }

    @Test
    fun recommendedArticlesBlockHidesWhenEmptyOrRecycled() {
        val binding = RecommendedArticlesBinding.inflate(LayoutInflater.from(context))
        val holder = RecommendedArticlesHolder(binding) { _, _, _ -> }
        // An empty list hides the whole block.
        holder.bind(sink, cache, ArticleUi.empty(), RecommendedArticlesContent(emptyList()))
        assertEquals(View.GONE, binding.root.visibility)

        holder.bind(sink, cache, ArticleUi.empty(), RecommendedArticlesContent(listOf(RecommendedArticle("1", "u", "t"))))
        assertEquals(View.VISIBLE, binding.root.visibility)
        // Recycling removes the article rows and hides the block, so a reused holder starts out
        // empty.
        holder.onRecycle()
        assertEquals(0, binding.articleContainer.childCount)
        assertEquals(View.GONE, binding.root.visibility)
    }
}
