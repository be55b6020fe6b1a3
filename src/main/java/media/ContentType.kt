/*
 * Keeps YouTube videos apart from other videos so callers can route each kind separately.
 */
package media

/**
 * The kind of media content a row opens; YouTube videos have a screen of their own.
 */
enum class ContentType {
    YOUTUBE_VIDEO,
    VIDEO,
}
