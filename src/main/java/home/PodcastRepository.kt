/*
 * Implementations decide what initialize prepares; it takes no arguments and returns nothing.
 */
package home

/**
 * The podcast episodes and playback state; initialize prepares it once at app start.
 */
interface PodcastRepository {
    fun initialize()
}
