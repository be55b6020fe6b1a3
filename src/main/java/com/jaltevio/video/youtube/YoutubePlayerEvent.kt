/*
 * Single message the intent handler dispatches once the player is ready.
 */
package com.jaltevio.video.youtube

sealed class YoutubePlayerEvent {
    data object YoutubePlayerReady : YoutubePlayerEvent()
}
