package com.jaltevio.domain.model.content.tweet

import com.jaltevio.domain.model.content.Content

/**
 * An embedded tweet; a tweet without a user failed to load.
 */
data class Tweet(
    val id: String = "",
    val text: String = "",
    val user: String? = null
) : Content()
