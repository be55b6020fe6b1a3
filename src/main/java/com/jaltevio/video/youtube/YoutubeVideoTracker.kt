/*
 * Adapts YouTube player callbacks to PlaybackListener and ProgressListener, leaving those
 * callbacks to subclasses. Start is reported only after both a PLAYING state and a positive
 * duration arrive, in either order; a ProgressTracker created then, with this object as listener,
 * routes percent updates to the subclass.
 */
package com.jaltevio.video.youtube

import kotlin.math.roundToInt
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

abstract class YoutubeVideoTracker : AbstractYouTubePlayerListener(), ProgressListener, PlaybackListener {

    private var started: Boolean = false
    private var ended: Boolean = false
    private var progressTracker: ProgressTracker? = null
    private var duration: Float = 0f

    private fun startTrackingIfReady() {
        // ended never resets, so after ENDED no later PLAYING or duration update restarts tracking
        // or reports start again.
        if (started || ended || !(duration > 0f)) return
        progressTracker = ProgressTracker(duration, this)
        onVideoStarted(duration.roundToInt())
        started = true
    }

    /**
     * Converts each library error to the string code handed to onError.
     */
    private fun mapErrorCode(error: PlayerError): String = when (error) {
        PlayerError.HTML_5_PLAYER -> "5"
        PlayerError.INVALID_PARAMETER_IN_REQUEST -> "2"
        PlayerError.UNKNOWN -> "0"
        PlayerError.VIDEO_NOT_FOUND -> "100"
        PlayerError.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> "101"
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        this.onError(mapErrorCode(error))
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
        when (state) {
            PlayerState.PLAYING -> startTrackingIfReady()
            PlayerState.PAUSED -> onPlaybackPaused()
            PlayerState.ENDED -> {
                ended = true
                onVideoEnded()
            }
            // Clearing started lets the next PLAYING create a fresh ProgressTracker and report
            // start again, provided the video has not ended.
            PlayerState.UNSTARTED -> started = false
            else -> Unit
        }
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        this.duration = duration
        startTrackingIfReady()
    }

    override fun onReady(youTubePlayer: YouTubePlayer) = this.onPlayerReady(youTubePlayer)

    /**
     * Seconds are dropped until tracking has started, since no tracker exists before then.
     */
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        progressTracker?.reportPlayedSeconds(second)
    }
}
