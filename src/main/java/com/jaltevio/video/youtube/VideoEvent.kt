/*
 * Sealed set of player events: start with duration, end, error code, percent played, readiness and
 * initiation, each an object or a data class.
 */
package com.jaltevio.video.youtube

@Suppress("LongParameterList")
sealed class VideoEvent {
    data class VideoStartPlaying(val videoDuration: Int) : VideoEvent()
    data object VideoEnded : VideoEvent()
    data class VideoError(val errorCode: String) : VideoEvent()
    data class VideoPercentPlayed(val percent: Int) : VideoEvent()
    data object VideoPlayerReady : VideoEvent()
    data object VideoInitiated : VideoEvent()
}
