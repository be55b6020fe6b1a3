/*
 * Provides one global point for sending tracking events through whichever service is set.
 */
package tracking

/**
 * Sends events from places that hold no tracker of their own to the analytics service set at
 * start-up; events tracked while none is set are dropped.
 */
object EventTracker {
    /**
     * Reads and writes are not synchronized.
     */
    var analyticsService: AnalyticsService? = null

    fun track(event: TrackingEvent) {
        analyticsService?.track(event.name, event.properties)
    }
}
