/*
 * Turns a topic screen's open, close and follow callbacks into analytics events, and takes its
 * consent flag from the given ConsentDelegate.
 */
package analytics

import app.analytics.TopicEventListener
import consent.ConsentDelegate
import consent.api.ConsentHolder
import tracking.AnalyticsService

/**
 * A topic screen opening, closing and being followed; sent only with consent, read at call time.
 */
class TopicEventAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate
) : TopicEventListener, ConsentHolder by initializer {

    /**
     * Consent is checked for each event on its own, so an open sent before consent was withdrawn
     * may have no matching close.
     */
    override fun onOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("topic screen opened")
    }

    override fun onClosed() {
        analyticsService.takeIf { consentFlag.get() }?.track("topic screen closed")
    }

    /**
     * Only the follow event carries a parameter: the topic key under "topic".
     */
    override fun onFollowed(topicKey: String) {
        analyticsService.takeIf { consentFlag.get() }?.track("topic followed", mapOf("topic" to topicKey))
    }
}
