/*
 * Serves two listener interfaces from one object, so topic-list events and home feed events share
 * one analytics service and one consent source. Topic events call the service inline. Home feed
 * events go through the private track helper, which sends an empty parameter map when it is given
 * none.
 */
package analytics

import app.analytics.TopicInteractionListener
import consent.ConsentDelegate
import consent.api.ConsentHolder
import tracking.AnalyticsService

/**
 * Taps and scrolling on a topic list, and the home feed's events; every event is sent only with consent, read at call time.
 */
class TopicInteractionAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate
) : TopicInteractionListener, HomeFeedAnalytics, ConsentHolder by initializer {

    override fun onTagTapped(topicKey: String, tag: String) {
        analyticsService.takeIf { consentFlag.get() }?.track("topic tag tapped", mapOf("topic" to topicKey, "tag" to tag))
    }

    /**
     * The position goes into the Map<String, Any> as an Int, next to the topic key and article id.
     */
    override fun onArticleTapped(topicKey: String, articleId: String, position: Int) {
        analyticsService.takeIf { consentFlag.get() }
            ?.track("topic article tapped", mapOf("topic" to topicKey, "article" to articleId, "position" to position))
    }

    override fun onScrollEnd() {
        analyticsService.takeIf { consentFlag.get() }?.track("topic scrolled to end")
    }

    override fun trackSaveArticleClick() = track("home feed save tapped")

    /**
     * The only home feed event with a parameter: the article id under "article".
     */
    override fun trackCommentsClick(articleId: String) = track("home feed comments tapped", mapOf("article" to articleId))

    override fun trackArticleSaved() = track("home feed article saved")

    override fun trackArticleUnsaved() = track("home feed article unsaved")

    override fun trackScreenResumed() = track("home feed resumed")

    override fun trackHomeFeedViewed() = track("home feed viewed")

    /**
     * The default empty map lets events without parameters share this path; as with the inline
     * calls, nothing is sent while consent is off.
     */
    private fun track(event: String, params: Map<String, Any> = emptyMap()) {
        analyticsService.takeIf { consentFlag.get() }?.track(event, params)
    }
}
