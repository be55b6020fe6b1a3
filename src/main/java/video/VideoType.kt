/*
 * Maps the server's video type string to a player, ignoring case; null matches none.
 */
package video

/**
 * The players an article's video can be for, by the video type the content server gives.
 */
enum class VideoType(private val type: String) {
    YOUTUBE_VIDEO("youtube"),
    JW_VIDEO("jwplayer");

    fun matches(videoType: String?): Boolean = type.equals(videoType, ignoreCase = true)
}
