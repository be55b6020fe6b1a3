/*
 * Playback callbacks for start with duration, end, error code and readiness; pause defaults to
 * doing nothing.
 */
package com.jaltevio.video.youtube

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

interface PlaybackListener {
    fun onVideoStarted(videoDuration: Int)

    fun onVideoEnded()

    fun onError(errorCode: String)

    fun onPlaybackPaused() {}

    fun onPlayerReady(youTubePlayer: YouTubePlayer)
}
