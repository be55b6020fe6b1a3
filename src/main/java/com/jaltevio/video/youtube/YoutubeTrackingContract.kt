/*
 * Groups the tracking intents VideoIntentHandler executes and the two tracking states the store
 * can hold.
 */
package com.jaltevio.video.youtube

interface YoutubeTrackingContract : e1.d_2 {
    /**
     * Each intent maps to one analytics call in VideoIntentHandler, and the data-carrying ones
     * pass their value through.
     */
    sealed class TrackingIntent {
        data object TrackVideoInitiated : TrackingIntent()

        data object TrackVideoPlayerReady : TrackingIntent()
        data class TrackVideoStartPlaying(val videoDuration: Int) : TrackingIntent()
        data class TrackVideoPercentPlayed(val percent: Int) : TrackingIntent()
        data class TrackVideoError(val errorCode: String) : TrackingIntent()
        data object TrackVideoCompleted : TrackingIntent()
    }

    sealed class TrackingState {
        data object YoutubePlayerReady : TrackingState()
        data object Loading : TrackingState()
    }
}
