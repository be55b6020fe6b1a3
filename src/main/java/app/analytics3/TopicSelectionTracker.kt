/*
 * Logs topic follow changes as edit-topic events that carry the topic name: onFollow sends the
 * unselected event and onUnfollow sends the selected one.
 */
package app.analytics3

import app.analytics.TopicFollowListener
import chartbeat.ChartbeatManager

class TopicSelectionTracker(
    private val firebaseAnalyticsRepository: AnalyticsRepository,
    private val chartbeatManager: ChartbeatManager
) : TopicFollowListener {
    /**
     * The topic name goes under topic_name, and no other parameters are attached.
     */
    override fun onFollow(topicName: String) {
        firebaseAnalyticsRepository.logEvent(
            "apps_edit_topic_unselected",
            events.EventParamsBuilder()
                .putString("topic_name", topicName)
                .build()
            )
    }

    override fun onUnfollow(topicName: String) {
        firebaseAnalyticsRepository.logEvent(
            "apps_edit_topic_selected",
            events.EventParamsBuilder()
                .putString("topic_name", topicName)
                .build()
        )
    }
}
