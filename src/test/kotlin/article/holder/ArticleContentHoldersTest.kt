/*
 * Covers several content holders under Robolectric with a network fake that can be switched. The
 * web page row shows its error state until it is online with an address, then loads the article
 * URL on refresh. The tweet row explains a missing tweet differently offline and online, and
 * AppImageView falls back to a placeholder colour when the image has no address. The connected
 * field is read on every isConnected call, so tests flip it between steps.
 */
package article.holder

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import article.R
import androidx.activity.ComponentActivity
import article.content.adapter.ContentCache
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.social.view.twitter.TweetView
import databinding.ArticleWebBinding
import image.AppImageView
import images.ImageLoader
import network.NetworkChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.jaltevio.article.fragment.adapter.content.WebContent

@RunWith(RobolectricTestRunner::class)
class ArticleContentHoldersTest {
    /**
     * The article theme lets the holders' layouts resolve their themed attributes.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .apply { setTheme(design.R.style.Theme_Article) }
    private val sink = RecordingSink()
    private val cache = ContentCache.ContentCacheImpl()
    /**
     * Starts offline; tests set it before binding or before a refresh click.
     */
    private var connected = false
    private val network = object : NetworkChecker { override fun isConnected() = connected }
    /**
     * The web row must load this URL once it is online.
     */
    private val article = ArticleUi.empty().copy(id = "a1", url = "http://localhost:8080/articles/a1.html")

    @Test
    fun webPageRowShowsItsErrorOfflineAndLoadsThePageOnRefreshOnline() {
        val binding = ArticleWebBinding.inflate(LayoutInflater.from(activity), null, false)
        val holder = ArticleWebViewHolder(binding, network)
        // Bound while offline, so nothing loads and the error state stands in for the web view.
        holder.bind(sink, cache, article, WebContent)
        assertEquals(View.VISIBLE, binding.errorState.root.visibility)
        assertEquals(View.GONE, binding.webView.visibility)
        // ShadowWebView records the last URL given to loadUrl, so null means no load was
        // attempted.
        assertNull(shadowOf(binding.webView).lastLoadedUrl)

        connected = true
        // Refresh checks the network again, which is now online, and loads the article URL.
        binding.errorState.btnWebErrorRefresh.performClick()
        assertEquals(article.url, shadowOf(binding.webView).lastLoadedUrl)
        // The page-start callback, called directly here, is what reveals the web view and hides
        // the error.
        holder.onPageStarted()
        assertEquals(View.VISIBLE, binding.webView.visibility)
        assertEquals(View.GONE, binding.errorState.root.visibility)
    }

    @Test
    fun webPageRowWithoutAnAddressShowsItsError() {
        connected = true
        val binding = ArticleWebBinding.inflate(LayoutInflater.from(activity), null, false)
        // Online but with a null url, the row still shows its error and loads nothing.
        ArticleWebViewHolder(binding, network).bind(sink, cache, article.copy(url = null), WebContent)
        assertEquals(View.VISIBLE, binding.errorState.root.visibility)
        assertNull(shadowOf(binding.webView).lastLoadedUrl)
    }

    @Test
    fun aTweetThatDidNotLoadShowsWhyOfflineOrOnline() {
        // Binds the tweet into a fresh container and returns the text of each child of the
        // TweetView the holder adds; every child is expected to be a TextView.
        fun shownText(online: Boolean): List<String> {
            connected = online
            val container = LinearLayout(activity)
            TwitterViewHolder(container, network).bind(sink, cache, article, Tweet(id = "7", text = "Lost tweet"))
            val tweet = container.getChildAt(0) as TweetView
            return (0 until tweet.childCount).map { (tweet.getChildAt(it) as TextView).text.toString() }
        }
        // Offline the holder shows the no-network message, and online it shows the not-available
        // one.
        assertTrue(activity.getString(R.string.error_tweet_no_network) in shownText(online = false))
        assertTrue(activity.getString(R.string.error_tweet_not_available) in shownText(online = true))
    }

    @Test
    fun anImageWithoutAnAddressShowsThePlaceholder() {
        val view = AppImageView(activity)
        view.bindLoader(ImageLoader(), view)
        view.showImage(ImageContent("1", "", 0, 0, null, null).url, 0.5f)
        // The shown drawable sits two levels down, in the first child of the view's first child.
        val image = ((view.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as ImageView).drawable
        // The placeholder is a ColorDrawable in the theme's placeholder colour.
        assertEquals(activity.getColor(design.R.color.placeholderColor), (image as ColorDrawable).color)
    }
}
