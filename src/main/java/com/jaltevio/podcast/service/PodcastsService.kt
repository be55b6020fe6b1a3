/*
 * Runs podcast playback for the app's screens. onCreate injects the repository, builds a
 * speech-tuned ExoPlayer, loads the saved episode into it and wraps it in one MediaSession that
 * every controller shares. Items that controllers add pass through the session callback, which
 * rebuilds each one from the MediaDescriptionCompat in its request extras and saves that episode.
 * toMediaItem builds both the restored item and the rebuilt ones, so they carry the same metadata
 * and extras. onDestroy releases the player and the session together and clears the field that
 * onGetSession hands out.
 */
package com.jaltevio.podcast.service

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import androidx.core.os.bundleOf
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import app.storage.PodcastEpisodeStore
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/**
 * The podcast service: plays episodes on an ExoPlayer behind a media session. The screens' media
 * browsers (the main screen's mini player, the full-screen player) bind it by name and drive it
 * through the session's compat token. An episode is asked for with playFromUri or prepareFromUri,
 * its MediaDescriptionCompat in the extras under "mediaDescription"; the last one asked for is
 * kept by the podcast repository and loaded again (not played) when the service starts.
 */
class PodcastsService : MediaSessionService() {

    /**
     * Filled by the entry-point call in onCreate, not at construction; reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var podcastRepository: PodcastEpisodeStore

    /**
     * Null before onCreate and after onDestroy; onGetSession returns it as is, so a controller
     * connecting then gets no session.
     */
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Must run before the repository is read below, as the lateinit field is unset until this
        // call.
        EntryPoints.get(applicationContext, PodcastsService_GeneratedInjector::class.java).injectPodcastsService(this)
        val attributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
            .build()
        // Passing true lets ExoPlayer take and give up audio focus itself, using the speech
        // attributes above.
        val player = ExoPlayer.Builder(this).setAudioAttributes(attributes, true).build()
        // Only sets the item; nothing here prepares or plays it. A null last episode leaves the
        // player empty.
        podcastRepository.lastEpisode?.let { player.setMediaItem(it.toMediaItem()) }
        mediaSession = MediaSession.Builder(this, player)
            .setCallback(object : MediaSession.Callback {
                // Every item a controller adds passes through here; the result keeps the order and
                // size of the list, one item out for each item in.
                override fun onAddMediaItems(
                    mediaSession: MediaSession,
                    controller: MediaSession.ControllerInfo,
                    mediaItems: MutableList<MediaItem>,
                ): ListenableFuture<MutableList<MediaItem>> =
                    Futures.immediateFuture(mediaItems.mapTo(mutableListOf()) { item ->
                        val episode = item.requestMetadata.extras?.episode()
                        // Saved as each item is mapped, so when one request holds several
                        // episodes, the last one is what the repository keeps.
                        episode?.let(podcastRepository::saveEpisode)
                        // An item with no episode in its extras keeps its other fields and takes
                        // its request URI as the URI to play.
                        episode?.toMediaItem() ?: item.buildUpon().setUri(item.requestMetadata.mediaUri).build()
                    })
            })
            .build()
    }

    /**
     * The same session goes to every controller, with no check of who asks.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            // The player is reached through the session because onCreate keeps no other reference
            // to it; both are released before the field is cleared.
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    private fun Bundle.episode(): MediaDescriptionCompat? {
        // Points the bundle at a class loader that knows MediaDescriptionCompat, so the value can
        // be unparceled.
        classLoader = MediaDescriptionCompat::class.java.classLoader
        return getParcelable(EXTRA_EPISODE)
    }

    /**
     * The description goes back into the request extras under EXTRA_EPISODE, so an item built here
     * is still recognised as an episode if it passes through onAddMediaItems again. A null mediaId
     * becomes an empty one because MediaItem needs a non-null id.
     */
    private fun MediaDescriptionCompat.toMediaItem(): MediaItem = MediaItem.Builder()
        .setMediaId(mediaId.orEmpty())
        .setUri(mediaUri)
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setArtworkUri(iconUri)
                .build()
        )
        .setRequestMetadata(
            MediaItem.RequestMetadata.Builder()
                .setMediaUri(mediaUri)
                .setExtras(bundleOf(EXTRA_EPISODE to this))
                .build()
        )
        .build()

    /**
     * The full-screen player's view model uses the same key when it calls playFromUri, so both
     * sides depend on this one string.
     */
    companion object {
        /** The extra of a play request that carries the episode, as in the app's media intents. */
        const val EXTRA_EPISODE = "mediaDescription"
    }
}

/** Injects the service from the app's graph, as Hilt's generated injector of a service does. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PodcastsService_GeneratedInjector {
    fun injectPodcastsService(service: PodcastsService)
}
