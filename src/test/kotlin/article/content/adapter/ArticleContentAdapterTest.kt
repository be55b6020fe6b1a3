/*
 * Drives ArticleContentAdapter end to end under Robolectric. adapter() wires it with the app's own
 * dependency graph, config-backed repositories and a real paywall repository, plus small fakes for
 * flavor and network. laidOut() places it in a very tall RecyclerView so every row is created and
 * bound at once. The first test checks the rows the adapter builds around the content, the text
 * they show and which tag clicks reach the RecordingSink; the second asks onCreateViewHolder
 * directly which holder each content type gets.
 */
package article.content.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.PaywallController
import app.config.SubscriptionStatus
import app.storage.MeteredPaywallStore
import article.R
import article.holder.ArticleViewHolder
import article.holder.RecordingSink
import checker.DomainChecker
import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadMediaPlayerView
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.FactboxContent
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.model.content.tweet.Tweet
import com.solrodor.news.initializer.InitializerComponent
import com.solrodor.news.initializer.RemoteConfigInitializer
import flavor.FlavorConfig
import network.NetworkChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.PaywallRepository
import subscription.SubscriptionRepository
import taboola.TaboolaController
import teads.TeadsController
import timeformat.ElapsedTimeFormatter
import timeformat.PaywallDateParser
import url.UrlBuilder

@RunWith(RobolectricTestRunner::class)
class ArticleContentAdapterTest {
    /**
     * Declared before the properties so it runs first, ahead of building the activity below.
     */
    init {
        // As the start's URL initializer does; the graph builds on first use.
        UrlBuilder.initialize(RuntimeEnvironment.getApplication().getString(app.R.string.base_url))
    }

    /**
     * The article theme is applied to the activity, so views the holders inflate later resolve
     * their attributes from it.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .apply { setTheme(design.R.style.Theme_Article) }
    private val sink = RecordingSink()
    /**
     * Serves as the first content in both tests; in the second test, equality with it decides
     * which adapter position is queried.
     */
    private val lead = ImageContent("1", "", 1600, 900, "Lead caption", "Agency")
    /**
     * The two tags cover an openable tag and one with id -1, which the end of the first test
     * clicks.
     */
    private val article = ArticleUi.empty().copy(
        id = "a1", articleId = "a1", heading = "The heading", leadText = "The lead text", imageCaption = "Lead caption",
        tags = listOf(Tag(3, "Politics"), Tag(-1, "Elections")), isCommentsEnabled = true, commentCount = 4,
    )
    /**
     * Covers the content kinds whose rows the first test expects to see, in this order, with the
     * lead image first.
     */
    private val contents = listOf(
        lead, ParagraphContent("<p>First paragraph</p>"), ParagraphContent("<p>Second paragraph</p>"),
        ImageContent("2", "", 800, 600, "Body image", null), EmbeddedContent("<p>embed</p>"),
        FactboxContent("true", "Facts", "<p>Fact body</p>"), Tweet("5", "Tweet text", "someone"),
    )

    /** The adapter as the detail page builds it, with the app's own graph and repositories. */
    private fun adapter(articleUi: ArticleUi = article): ArticleContentAdapter {
        // The initializer is filled by injection from the activity's component, so its repository
        // comes from the same graph the app builds.
        val initializer = RemoteConfigInitializer()
        InitializerComponent.getComponent(activity).injectRemoteConfigInitializer(initializer)
        // One config object is cast to three interfaces below, and each cast throws
        // ClassCastException at once if the graph hands back a type that lacks it.
        val config = initializer.remoteConfigRepository
        val paywall: PaywallController = PaywallRepository(
            MeteredPaywallStore(activity), app.storage.AppConfigPreferencesStore(activity, app.storage.TopicConfigStore(activity)),
            config as repository.RemoteConfigRepository,
            PaywallDateParser(activity, ElapsedTimeFormatter(activity)),
        )
        // Every switch answers true, which is the setting the expected row list is written
        // against.
        val flavor = object : FlavorConfig {
            override fun logoDrawableRes() = R.drawable.ic_app_logo_no_background
            override fun isFlavorFeatureEnabled() = true
            override fun isSubscriptionEnabled() = true
            override fun getSiteName() = "Mirror"
        }
        // Always online, so holders that check connectivity take their connected path.
        val online = object : NetworkChecker { override fun isConnected() = true }
        return ArticleContentAdapter(
            activity, config as SubscriptionStatus, flavor, articleUi, TeadsController(), sink,
            ContentCache.ContentCacheImpl(), activity.lifecycleScope, config as SubscriptionRepository,
            online, paywall, TaboolaController(activity), object : DomainChecker {},
        )
    }

    /**
     * Gives the recycler a fixed 1080 by 40000 pixel size and lays it out by hand. That is tall
     * enough for every row to be attached without scrolling, so child index matches adapter
     * position.
     */
    private fun laidOut(adapter: ArticleContentAdapter): RecyclerView {
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        // The explicit size and the manual measure and layout below make rows exist at once,
        // without waiting for a layout pass.
        activity.setContentView(recycler, ViewGroup.LayoutParams(1080, 40000))
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 40000)
        return recycler
    }

    /**
     * Collects the text of every TextView depth-first in child order; other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun anArticleShowsItsLeadParagraphsImageEmbedFactboxTweetAndTags() {
        val adapter = adapter()
        // An unlocked article without the primary tag placement is the case the expected list
        // below describes.
        adapter.setContents(contents, isArticleLocked = false, displayPrimaryTagPlacement = false)
        val recycler = laidOut(adapter)
        // Reads the holder class name of each attached row in screen order.
        val shown = (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)).javaClass.simpleName }

        // Besides one row per content item, the adapter adds fixed rows such as action bars, an ad
        // row after the two paragraphs, a spacer, tags, comment count, subscription and bottom
        // spacing.
        assertEquals(
            listOf(
                "LeadMediaViewHolder", "ContentImageViewHolder", "ActionBarViewHolder", "ParagraphViewHolder",
                "ParagraphViewHolder", "AdViewHolder", "CoverShareViewHolder", "EmbedViewHolder", "FactboxViewHolder",
                "TwitterViewHolder", "SpacerViewHolder", "MoreTagsViewHolder", "CommentCountViewHolder",
                "BottomActionBarViewHolder", "SubscriptionViewHolder", "BottomSpacingFactory",
            ),
            shown,
        )
        // The lead image's credit appears with a prefix, so the source "Agency" is expected as
        // "Image: Agency".
        val allText = texts(recycler)
        listOf("The heading", "The lead text", "Lead caption", "Image: Agency", "First paragraph", "Body image",
            "Facts", "Fact body", "Tweet text", "Politics", "Elections", "Teads in-article ad")
            .forEach { assertTrue("$it in $allText", it in allText) }

        // A tag that can be opened opens its topic; a tag with id -1 cannot.
        val tags = recycler.getChildAt(11) as ViewGroup
        // single() also asserts that each label appears exactly once in the tags row.
        val politics = ArrayList<View>().also { tags.findViewsWithText(it, "Politics", View.FIND_VIEWS_WITH_TEXT) }.single()
        val elections = ArrayList<View>().also { tags.findViewsWithText(it, "Elections", View.FIND_VIEWS_WITH_TEXT) }.single()
        // Elections is clicked first, so any action it emitted would show up ahead of the Politics
        // one.
        elections.performClick()
        politics.performClick()
        // Only the Politics click is recorded, so the id -1 tag emits nothing.
        assertEquals(listOf(ArticleDetailAction.TagClick(Tag(3, "Politics"))), sink.actions)
    }

    @Test
    fun rowsTakeTheHolderOfTheirContentType() {
        // Builds a fresh adapter for each case because the lead row depends on the ArticleUi
        // passed in.
        fun holderFor(content: Content, articleUi: ArticleUi = article): ArticleViewHolder {
            val adapter = adapter(articleUi)
            adapter.setContents(listOf(lead, content), isArticleLocked = false, displayPrimaryTagPlacement = false)
            // With the lead in front, the tested content lands at position 3, after the lead, its
            // image row and the action bar, as in the first test's list.
            val position = if (content == lead) 0 else 3
            // Only the view type is used: the holder is created in a throwaway parent and never
            // bound.
            return adapter.onCreateViewHolder(RecyclerView(activity), adapter.getItemViewType(position))
        }
        assertEquals(ArticleDetailLeadMediaView::class.java, holderFor(lead).itemView.javaClass)
        // Setting hasLeadMedia swaps the lead row's view from the image view to the player view.
        assertEquals(LeadMediaPlayerView::class.java, holderFor(lead, article.copy(hasLeadMedia = true)).itemView.javaClass)
        // Video rows pick their holder from the provider string: two known providers get their own
        // holders and any other gets the fallback.
        assertEquals("HtmlContentViewHolder", holderFor(VideoContent("v", "YouTube", 90)).javaClass.simpleName)
        assertEquals("ActionViewHolder", holderFor(VideoContent("v", "jwplayer", 90)).javaClass.simpleName)
        assertEquals("FallbackViewHolder", holderFor(VideoContent("v", "vimeo", 90)).javaClass.simpleName)
        assertEquals("CoverViewHolder", holderFor(GalleryContent(listOf(lead))).javaClass.simpleName)
        // These three embed-like content types all share the embed holder.
        listOf(InstagramContent("i", "<p>i</p>"), LiveEventContent("http://localhost/live"), EmbeddedContent("<p/>"))
            .forEach { assertEquals("EmbedViewHolder", holderFor(it).javaClass.simpleName) }
    }
}
