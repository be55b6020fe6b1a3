package com.jaltevio.video.youtube

import kotlin.math.roundToInt
import z8.c_2
import z8.d_2
import z8.e_2

abstract class YoutubeVideoTracker : a9.a_2(), ProgressListener, PlaybackListener {

    private var started: Boolean = false
    private var ended: Boolean = false
    private var progressTracker: ProgressTracker? = null
    private var duration: Float = 0f

    private fun startTrackingIfReady() {
        // Tracking starts only once both a PLAYING state and a positive duration have arrived, in
        // either order; both callers go through here.
        if (started || ended || !(duration > 0f)) return
        progressTracker = ProgressTracker(duration, this)
        onVideoStarted(duration.roundToInt())
        started = true
    }

    /**
     * Maps each player error to the string code passed on to onError, for example VIDEO_NOT_FOUND
     * becomes "100".
     */
    private fun mapErrorCode(error: c_2): String = when (error) {
        c_2.HTML_5_PLAYER -> "5"
        c_2.INVALID_PARAMETER_IN_REQUEST -> "2"
        c_2.UNKNOWN -> "0"
        c_2.VIDEO_NOT_FOUND -> "100"
        c_2.VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER -> "101"
    }

    override fun c(youTubePlayer: e_2, error: c_2) {
        this.onError(mapErrorCode(error))
    }

    override fun e(youTubePlayer: e_2, state: d_2) {
        when (state) {
            d_2.PLAYING -> startTrackingIfReady()
            d_2.PAUSED -> onPlaybackPaused()
            d_2.ENDED -> {
                ended = true
                onVideoEnded()
            }
            // Clearing started lets a later PLAYING start tracking again, but only while ended is
            // false, so nothing restarts after ENDED.
            d_2.UNSTARTED -> started = false
            else -> Unit
        }
    }

    override fun j(youTubePlayer: e_2, duration: Float) {
        this.duration = duration
        startTrackingIfReady()
    }

    override fun m(youTubePlayer: e_2) = this.onPlayerReady(youTubePlayer)

    override fun n(youTubePlayer: e_2, second: Float) {
        // Progress before tracking starts is dropped because the tracker is still null.
        progressTracker?.reportPlayedSeconds(second)
    }
}
