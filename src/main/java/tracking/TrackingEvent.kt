/*
 * Defines the analytics events the app sends, each with a fixed name and property map.
 */
package tracking

import app.analytics2.toAnalyticsName
import app.pages.PageScreenType

/**
 * An analytics event by its name and properties, as AnalyticsService.track takes them.
 */
sealed class TrackingEvent(val name: String, val properties: Map<String, Any?>) {

    /**
     * A page view, sent with the "page/screen type" property like the other screen trackers.
     */
    class Screen(screenName: ScreenName) :
        TrackingEvent("page viewed", mapOf("page/screen type" to screenName.pageScreenType.toAnalyticsName()))

    /**
     * Each screen name maps to a page screen type, whose analytics name becomes the event
     * property.
     */
    enum class ScreenName(val pageScreenType: PageScreenType) {
        SINGLE_TOPIC(PageScreenType.TOPIC),
    }
}
