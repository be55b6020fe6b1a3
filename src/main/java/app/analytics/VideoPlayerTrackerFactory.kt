/*
 * Builds a VideoPlayerTracker bound to one video's analytics data.
 */
package app.analytics

interface VideoPlayerTrackerFactory {
    fun create(analyticsData: VideoAnalyticsData): VideoPlayerTracker
}
