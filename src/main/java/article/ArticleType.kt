/*
 * Maps a content server's type string to the types that change the lead media.
 */
package article

/**
 * Article types that change the lead media, by the type the content server gives.
 */
enum class ArticleType(private val type: String) {
    PHOTO_GALLERY("gallery"),
    VIDEO("video");

    /**
     * Case is ignored, so "Video" matches VIDEO, and a null type never matches.
     */
    fun matches(articleType: String?): Boolean = type.equals(articleType, ignoreCase = true)
}
