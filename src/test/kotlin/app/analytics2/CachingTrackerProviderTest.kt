/*
 * Builds one CachingTrackerProvider around a recording service and a bookmark listener that does
 * nothing, then asks it for trackers by consent state. The tests check the page-view properties
 * each tracker sends and that repeated requests return the same instance. They also check that the
 * unconsented tracker stays silent for every action except a screen resume.
 */
package app.analytics2

import app.analytics.PageScreenListener
import app.pages.PageScreenType
import com.jaltevio.domain.model.ArticleUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import tracking.AnalyticsService
import tracking.toPageView

/**
 * The article page's analytics gate: with consent its page views carry the article's data,
 * without it only the page type and path.
 */
class CachingTrackerProviderTest {
    private val events = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val service = object : AnalyticsService {
        override fun track(type: String, properties: Map<String, Any?>?) {
            events += type to properties
        }
    }
    /**
     * The bookmark callbacks do nothing, because these tests look only at what reaches the
     * analytics service.
     */
    private val pages = object : PageScreenListener {
        override fun onBookmarkRemoved(pageScreenType: String) = Unit
        override fun onBookmarked(pageScreenType: String) = Unit
        override fun onBookmarkTapped(pageScreenType: String) = Unit
    }
    /**
     * Starts from the empty article and overrides only the fields the consented page view is
     * checked for. toPageView turns it into the provider's page data.
     */
    private val article = ArticleUi.empty().copy(id = "a100", type = "news", heading = "Harbour festival", url = "http://localhost:8080/news/a100")
    private val provider = CachingTrackerProvider(service, pages, article.toPageView(), PageScreenType.ARTICLE)

    @Test
    fun aConsentedPageViewCarriesTheArticleAndAnUnconsentedOneOnlyThePage() {
        provider.getTracker(ConsentState.CONSENTED).onScreenResumed()
        provider.getTracker(ConsentState.UNCONSENTED).onScreenResumed()

        assertEquals(listOf("page viewed", "page viewed"), events.map { it.first })
        assertEquals("a100", events[0].second!!["article ID"])
        // The article type is expected with "article:" put ahead of the article's own type.
        assertEquals("article:news", events[0].second!!["article type"])
        // The unconsented event must have exactly these two keys, so any article field leaking in
        // would fail here.
        assertEquals(setOf("page/screen type", "page URL path"), events[1].second!!.keys)
        assertEquals("article", events[1].second!!["page/screen type"])
    }

    @Test
    fun eachConsentStateKeepsItsOneTracker() {
        // assertSame checks identity, so a provider that built a new tracker per call would fail
        // even if its trackers behaved alike.
        assertSame(provider.getTracker(ConsentState.CONSENTED), provider.getTracker(ConsentState.CONSENTED))
        assertSame(provider.getTracker(ConsentState.UNCONSENTED), provider.getTracker(ConsentState.UNCONSENTED))
    }

    @Test
    fun theUnconsentedTrackerTracksNothingButThePageView() {
        val tracker = provider.getTracker(ConsentState.UNCONSENTED)
        tracker.onScreenOpened()
        tracker.onSaved()
        tracker.onShared()
        tracker.trackScrollDepth(app.analytics.ScrollPercentage.SCROLL_50_PERCENT)
        // Opening, saving, sharing and scroll depth all send nothing from the unconsented tracker.
        assertEquals(emptyList<Pair<String, Map<String, Any?>?>>(), events)
    }
}
