/*
 * Holds one feed topic with its ad settings, Serializable for Java serialization; isSelected is
 * the flag the add-topics page filters on.
 */
package com.jaltevio.domain.model

import java.io.Serializable

/**
 * A topic the app can show a feed for; id joins group key and key, e.g. "news_uk".
 */
data class Topic(
    val id: String,
    val name: String,
    val type: Type,
    val groupKey: String,
    val description: String,
    val ads: Ads,
    val url: String,
    val subtitle: String,
    val isSelected: Boolean,
    val orderIndex: Long
) : Serializable {
    /**
     * Article is the type's only value, so a when over it needs one branch.
     */
    enum class Type {
        Article
    }

    /**
     * The ad unit and targeting used for adverts in the topic's feed.
     */
    data class Ads(val adUnit: String, val adTargeting: String) : Serializable
}
