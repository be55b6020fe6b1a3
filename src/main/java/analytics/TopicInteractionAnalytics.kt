package analytics

import app.analytics.TopicInteractionListener
import consent.ConsentDelegate
import consent.api.ConsentHolder
import tracking.AnalyticsService

/**
 * Taps and scrolling on a topic list; every event is sent only with consent, read at call time.
 */
class TopicInteractionAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate
) : TopicInteractionListener, ConsentHolder by initializer {

    override fun onTagTapped(topicKey: String, tag: String) {
        analyticsService.takeIf { consentFlag.get() }?.track("topic tag tapped", mapOf("topic" to topicKey, "tag" to tag))
    }

    override fun onArticleTapped(topicKey: String, articleId: String, position: Int) {
        analyticsService.takeIf { consentFlag.get() }
            ?.track("topic article tapped", mapOf("topic" to topicKey, "article" to articleId, "position" to position))
    }

    override fun onScrollEnd() {
        analyticsService.takeIf { consentFlag.get() }?.track("topic scrolled to end")
    }
}
