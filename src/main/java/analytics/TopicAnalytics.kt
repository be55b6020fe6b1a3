/*
 * Handles analytics for a topic-style page described by one TopicAnalyticsData, whose type decides
 * the screen category, the section name and which Chartbeat and user-type calls are made. Article
 * start, stop and page-view callbacks go, under consent, to a PageScreenListener with the
 * analytics name of that category. Per-article data goes to a presenter built for the same
 * category. Opening the screen updates Chartbeat and the user-type tracker without a consent
 * check, and each resume sends a page-viewed event.
 */
package analytics

import app.analytics.ArticleAnalyticsData
import app.analytics.ArticleAnalyticsView
import app.analytics.ArticleScreenPresenterFactory
import app.analytics.PageScreenListener
import app.analytics.TopicAnalyticsData
import app.analytics.TopicType
import app.analytics.UserTypeTracker
import app.analytics2.toAnalyticsName
import consent.ConsentDelegate
import app.pages.PageScreenType
import chartbeat.ChartbeatManager
import tracking.AnalyticsService
import consent.api.ConsentHolder

class TopicAnalytics(
    private val analyticsService: AnalyticsService,
    private val chartbeatManager: ChartbeatManager,
    private val galrerelTracker: UserTypeTracker,
    private val bookmarkArticleAnalytics: PageScreenListener,
    private val articleAnalyticsFactory: ArticleScreenPresenterFactory,
    private val consentDelegate: ConsentDelegate,
    val topicAnalyticsData: TopicAnalyticsData
) : ArticleAnalyticsView, ConsentHolder by consentDelegate {

    /**
     * SECTION, LATEST_NEWS_SECTION and SAVED_ARTICLES count as SECTION, while TAG and AUTHOR count
     * as TOPIC. There is no else branch, so a new TopicType value must be mapped here before this
     * compiles.
     */
    fun contentType(): PageScreenType = when (topicAnalyticsData.type) {
        TopicType.SECTION, TopicType.LATEST_NEWS_SECTION, TopicType.SAVED_ARTICLES -> PageScreenType.SECTION
        TopicType.TAG, TopicType.AUTHOR -> PageScreenType.TOPIC
    }

    /**
     * Example: a TAG with topicName Climate yields Climate, while SAVED_ARTICLES always yields
     * Saved Articles whatever its topicName.
     */
    private fun sectionName() = when (topicAnalyticsData.type) {
        TopicType.LATEST_NEWS_SECTION -> "My News Latest"
        TopicType.SAVED_ARTICLES -> "Saved Articles"
        else -> topicAnalyticsData.topicName
    }

    private fun pageScreenType() = contentType().toAnalyticsName()

    override fun onStart() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarkTapped(pageScreenType())
    }

    override fun onStop() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarkRemoved(pageScreenType())
    }

    override fun onPageView() {
        if (!consentFlag.get()) return
        bookmarkArticleAnalytics.onBookmarked(pageScreenType())
    }

    override fun trackArticle(articleAnalyticsData: ArticleAnalyticsData) {
        // Consent is not checked here, and the presenter gets the same category that
        // pageScreenType derives its name from.
        articleAnalyticsFactory.create(articleAnalyticsData, contentType()).onUnsaved()
    }

    override fun onScreenOpened() {
        topicAnalyticsData.apply {
            when (type) {
                // The section key joins groupKey and topicKey with an underscore, so groupKey news
                // and topicKey uk give news_uk.
                TopicType.SECTION -> chartbeatManager.trackSection("${groupKey}_$topicKey", topicName)
                TopicType.LATEST_NEWS_SECTION -> chartbeatManager.trackLatestNews()
                TopicType.SAVED_ARTICLES -> chartbeatManager.trackSavedArticles()
                TopicType.TAG -> chartbeatManager.trackTag(topicKey, topicName)
                TopicType.AUTHOR -> chartbeatManager.trackAuthor(topicKey, topicName)
            }

            // SECTION, TAG and AUTHOR all fall to the else branch and report topicName.
            when (type) {
                TopicType.LATEST_NEWS_SECTION -> galrerelTracker.onSearchOpened()
                TopicType.SAVED_ARTICLES -> galrerelTracker.onSubscribe()
                else -> galrerelTracker.onTopicSelected(topicName)
            }
        }
    }

    override fun onScreenResumed() {
        val props = mutableMapOf<String, String>()
        props["page/screen type"] = pageScreenType()
        // The page view is always sent; the section name only with consent.
        if (consentFlag.get()) props["section name"] = sectionName()
        analyticsService.track("page viewed", props)
    }
}
