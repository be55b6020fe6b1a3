/*
 * Checks AdCardViewHolder, which takes an ad from the ContentCache under id 3, keyed by the bound
 * content. It attaches the ad's view to the card and forwards the row's pause and resume to the
 * ad. FakeAd records lifecycle calls and exposes a plain FrameLayout as its view. Binding a second
 * card with the same cached ad must move the view out of the first card, and the title and
 * subscription button follow the constructor flags.
 */
package article.holder

import ads.AdError
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import article.R
import article.content.adapter.ContentCache
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.RecommendedArticlesContent
import com.jaltevio.domain.util.SubscriptionTrigger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdCardViewHolderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sink = RecordingSink()
    private val actions get() = sink.actions

    /**
     * Records each lifecycle call in order, so tests can assert exactly which calls were
     * forwarded.
     */
    private class FakeAd(context: Context) : AdError {
        val view = FrameLayout(context)
        val calls = mutableListOf<String>()
        override fun getView(): View = view
        override fun resume() { calls += "resume" }
        override fun pause() { calls += "pause" }
        override fun destroy() { calls += "destroy" }
    }

    /**
     * Registers id 3 so the ad stored below has a cache to live in.
     */
    private val cache = ContentCache.ContentCacheImpl().apply {
        register(object : ContentCache.CacheableContent<AdError> {
            override fun getId() = 3
            override fun getCache(): Cache<Content, AdError> = CacheBuilder.newBuilder().build()
        })
    }

    private val content = RecommendedArticlesContent(emptyList())
    /**
     * Stored under the same content object the cards are bound with, so the holder's lookup finds
     * it.
     */
    private val ad = FakeAd(context).also { cache.put(3, content, it) }

    /**
     * Inflates the real ad container layout with no parent and binds it once; the two flags decide
     * whether the title and the subscription button are shown.
     */
    private fun boundCard(showTitle: Boolean, subscriptionEnabled: Boolean): AdCardViewHolder =
        AdCardViewHolder(
            LayoutInflater.from(context).inflate(R.layout.article_mpu_advert_container, null),
            showTitle,
            subscriptionEnabled,
        ).apply { bind(sink, cache, ArticleUi.empty(), content) }

    @Test
    fun cachedAdIsAttachedOnceAndFollowsTheRow() {
        val holder = boundCard(showTitle = true, subscriptionEnabled = true)
        // This second bind of the same content adds neither a second child nor another resume
        // call, as the three recorded calls below show.
        holder.bind(sink, cache, ArticleUi.empty(), content)
        holder.onPause()
        holder.onResume()

        val adCard = holder.itemView.findViewById<ViewGroup>(R.id.mcvAdView)
        assertEquals(1, adCard.childCount)
        assertSame(ad.view, adCard.getChildAt(0))
        // One resume comes from the first bind, then the pause and resume forwarded from the row.
        assertEquals(listOf("resume", "pause", "resume"), ad.calls)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.tvAdTitle).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.btnSubscription).visibility)
    }

    @Test
    fun adMovesFromItsOldCardAndTheAdFreeButtonEmitsSubscribe() {
        val first = boundCard(showTitle = true, subscriptionEnabled = true)
        // Binding the second card takes the shared ad view out of the first card, because an
        // Android view can have only one parent.
        val second = boundCard(showTitle = false, subscriptionEnabled = false)

        assertEquals(0, first.itemView.findViewById<ViewGroup>(R.id.mcvAdView).childCount)
        assertSame(ad.view, second.itemView.findViewById<ViewGroup>(R.id.mcvAdView).getChildAt(0))
        assertEquals(View.GONE, second.itemView.findViewById<View>(R.id.tvAdTitle).visibility)
        val subscribe = second.itemView.findViewById<View>(R.id.btnSubscription)
        // INVISIBLE rather than GONE when subscriptions are off, so the button still takes up its
        // space.
        assertEquals(View.INVISIBLE, subscribe.visibility)
        subscribe.performClick()
        // The invisible button still emits the ad-free subscribe action when clicked.
        assertEquals(listOf(ArticleDetailAction.SubscribeAction(SubscriptionTrigger.AD_FREE)), actions)
    }
}
