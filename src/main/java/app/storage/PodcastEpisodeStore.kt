/*
 * Keeps one episode in memory and in the "podcast_preferences" file. saveEpisode writes both.
 * initialize rebuilds the in-memory copy from the file and needs a saved media URI to do so.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaDescriptionCompat
import androidx.core.content.edit
import home.PodcastRepository

/**
 * The podcast repository over the device's SharedPreferences: the episode last asked of the
 * podcast service, which the service loads again when it starts so the mini player shows it.
 * initialize reads it once at app start, on the initializers' thread.
 */
class PodcastEpisodeStore(private val context: Context) : PodcastRepository {

    /**
     * Volatile because initialize and saveEpisode may run on other threads than its readers. Null
     * until a saved episode is restored or saveEpisode runs.
     */
    @Volatile
    var lastEpisode: MediaDescriptionCompat? = null
        private set

    private fun getPreferences() = context.getSharedPreferences("podcast_preferences", Context.MODE_PRIVATE)

    override fun initialize() {
        val preferences = getPreferences()
        // The media URI marks a saved episode. An episode saved without one stores null, which
        // removes the key, so nothing is restored on the next start.
        val mediaUri = preferences.getString("mediaUri", null) ?: return
        lastEpisode = MediaDescriptionCompat.Builder()
            .setMediaId(preferences.getString("mediaId", null))
            .setTitle(preferences.getString("title", null))
            .setSubtitle(preferences.getString("subtitle", null))
            .setDescription(preferences.getString("description", null))
            .setIconUri(preferences.getString("iconUri", null)?.let(Uri::parse))
            .setMediaUri(Uri.parse(mediaUri))
            .build()
    }

    fun saveEpisode(episode: MediaDescriptionCompat) {
        lastEpisode = episode
        // Only these six fields are kept, and CharSequence text is saved as plain String.
        // lastEpisode is set before the write, so readers see it at once.
        getPreferences().edit {
            putString("mediaId", episode.mediaId)
            putString("title", episode.title?.toString())
            putString("subtitle", episode.subtitle?.toString())
            putString("description", episode.description?.toString())
            putString("iconUri", episode.iconUri?.toString())
            putString("mediaUri", episode.mediaUri?.toString())
        }
    }
}
