/*
 * Executes tracking intents by forwarding each one to the current analytics tracker; only the
 * player-ready intent also dispatches a message, YoutubePlayerReady, to the store. The tracker is
 * a mutable reference: the start-playing intent swaps it for a fresh one built from the old
 * tracker's data, so every later intent reports to that replacement.
 */
package com.jaltevio.video.youtube

import app.analytics.VideoPlayerTracker
import app.analytics.VideoPlayerTrackerFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher

@Suppress("LongParameterList")
class VideoIntentHandler(
    private val dispatcher: CoroutineDispatcher,
    private var analytics: VideoPlayerTracker,
    private val analyticsFactory: VideoPlayerTrackerFactory,
) : CoroutineExecutor<YoutubeTrackingContract.TrackingIntent, Nothing, YoutubeTrackingContract.TrackingState,
    YoutubePlayerEvent, Nothing>(dispatcher) {

    override fun executeIntent(intent: YoutubeTrackingContract.TrackingIntent) {
        when (intent) {
            YoutubeTrackingContract.TrackingIntent.TrackVideoInitiated -> analytics.onPlay()
            YoutubeTrackingContract.TrackingIntent.TrackVideoPlayerReady -> {
                analytics.onPlayerReady()
                dispatch(YoutubePlayerEvent.YoutubePlayerReady)
            }
            is YoutubeTrackingContract.TrackingIntent.TrackVideoStartPlaying -> {
                // Copies the current analytics data with the reported duration and builds a new
                // tracker from it, then reports content start on the new one.
                analytics = analyticsFactory.create(
                    analytics.getAnalyticsData().copy(contentDuration = intent.videoDuration),
                )
                analytics.onContentStarted()
            }
            YoutubeTrackingContract.TrackingIntent.TrackVideoCompleted -> analytics.onContentCompleted()
            is YoutubeTrackingContract.TrackingIntent.TrackVideoError -> analytics.onError(intent.errorCode)
            is YoutubeTrackingContract.TrackingIntent.TrackVideoPercentPlayed -> analytics.onProgress(intent.percent)
        }
    }
}
