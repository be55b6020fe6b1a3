/*
 * Receives video player events and exposes the VideoAnalyticsData it reports with.
 */
package app.analytics

interface VideoPlayerTracker {
    fun onPlay()
    fun onPlayerReady()
    fun onContentStarted()
    fun onContentCompleted()
    fun onProgress(percent: Int)
    fun onError(errorCode: String)
    fun getAnalyticsData(): VideoAnalyticsData
}
