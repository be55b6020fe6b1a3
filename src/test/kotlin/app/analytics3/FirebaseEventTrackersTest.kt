/*
 * Runs the small Firebase-backed trackers for the metered paywall, deep links and topic selection
 * against a recording repository. Each test checks the exact event names and parameters that every
 * call logs. Everything but logEvent is a no-op in the recording repository, so only logged events
 * are compared, in the order they were logged.
 */
package app.analytics3

import android.os.Bundle
import chartbeat.ChartbeatManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.AnalyticsParams

@RunWith(RobolectricTestRunner::class)
class FirebaseEventTrackersTest {
    /** Keeps each logged event as its name and its parameters. */
    private class RecordingRepository : AnalyticsRepository {
        val events = mutableListOf<Pair<String, Map<String, Any?>>>()
        override val currentSection = ""
        override fun trackState(stateName: String, data: AnalyticsParams) {}
        override suspend fun buildBaseParams() = AnalyticsParams(Bundle())
        override fun setUser(userId: String?, isLoggedIn: Boolean) {}
        override fun logEvent(name: String, bundle: Bundle?) {
            // Bundle parameters are copied into a map so events compare by value. A null bundle
            // becomes an empty map, which is why events without parameters match emptyMap.
            events += name to (bundle?.keySet()?.associateWith { @Suppress("DEPRECATION") bundle.get(it) } ?: emptyMap())
        }
    }

    @Test
    fun meteredPaywallLogsDisplayTapAndDismissal() {
        val repository = RecordingRepository()
        val paywall = MeteredPaywallAnalytics(repository)
        paywall.setBadgeCount(3)
        // A null count still logs the display event, only without the count parameter.
        paywall.setBadgeCount(null)
        paywall.onBadgeTapped()
        // Tapping and dismissing each log their own event with no parameters.
        paywall.onBadgeDismissed()
        assertEquals(
            listOf(
                "apps_metered_paywall_displayed" to mapOf("count" to 3),
                "apps_metered_paywall_displayed" to emptyMap(),
                "apps_metered_paywall_subscribe_clicked" to emptyMap(),
                "apps_metered_paywall_dismissed" to emptyMap<String, Any?>()
            ),
            repository.events
        )
    }

    @Test
    fun deepLinkLogsTheOpenedUriEvenWhenNull() {
        val repository = RecordingRepository()
        val tracker = DeepLinkAnalyticsTracker(repository)
        tracker.onUriOpened("app://topic/news")
        // A null URI is logged with a url key holding null, not skipped.
        tracker.onUriOpened(null)
        assertEquals(
            listOf(
                "apps_main_menu_open_deep_link" to mapOf("url" to "app://topic/news"),
                "apps_main_menu_open_deep_link" to mapOf<String, Any?>("url" to null)
            ),
            repository.events
        )
    }

    @Test
    fun followLogsUnselectedAndUnfollowSelected() {
        val repository = RecordingRepository()
        val tracker = TopicSelectionTracker(repository, ChartbeatManager())
        // Expected names: onFollow logs apps_edit_topic_unselected and onUnfollow logs
        // apps_edit_topic_selected, each carrying the topic name.
        tracker.onFollow("Politics")
        tracker.onUnfollow("Sport")
        assertEquals(
            listOf(
                "apps_edit_topic_unselected" to mapOf("topic_name" to "Politics"),
                "apps_edit_topic_selected" to mapOf<String, Any?>("topic_name" to "Sport")
            ),
            repository.events
        )
    }
}
