package com.jaltevio.video.youtube

import z8.e_2

interface PlaybackListener {
    fun onVideoStarted(videoDuration: Int)

    fun onVideoEnded()

    fun onError(errorCode: String)

    /**
     * Empty default, so implementers may leave pauses unhandled.
     */
    fun onPlaybackPaused() {}

    fun onPlayerReady(youTubePlayer: e_2)
}
