package com.jaltevio.domain.model.content

/**
 * videoType tells the player (YouTube or JW); duration is in seconds.
 */
data class VideoContent(
    val videoId: String,
    val videoType: String,
    val duration: Int
) : Content()
