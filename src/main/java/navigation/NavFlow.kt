package navigation

import android.support.v4.media.MediaDescriptionCompat

/**
 * A flow the main screen opens on request of its screens, links, shortcuts and media intents.
 */
sealed class NavFlow {
    /** One topic's page, titled navTitle. */
    data class Topic(val topicKey: String, val navTitle: String) : NavFlow()

    /** The full-screen podcast player on the described episode. */
    data class Podcast(
        val returnResult: Boolean,
        val autoPlay: Boolean,
        val mediaDescription: MediaDescriptionCompat?,
        val mediaId: String,
        val durationSeconds: Int,
        val publishedDate: String,
        val explicit: Boolean,
    ) : NavFlow()
}
