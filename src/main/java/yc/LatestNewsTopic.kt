package yc

/**
 * The latest-news page as the ad server knows it: id is the ad unit its in-feed ads are asked for.
 */
data class LatestNewsTopic(val id: String)
