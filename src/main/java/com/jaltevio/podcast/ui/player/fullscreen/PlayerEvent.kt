/*
 * Events the full-screen player sends into PodcastPlayerViewModel.onEvent, each carrying the media
 * objects that handler acts on.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat

/**
 * What the full-screen player sends its view model.
 */
sealed class PlayerEvent {
    /**
     * The view model ignores an Attach whose controller is null.
     */
    data class Attach(val mediaController: MediaControllerCompat?) : PlayerEvent()
    data class Destroy(val mediaController: MediaControllerCompat?) : PlayerEvent()
    /**
     * A null description keeps whatever episode the view model already holds; autoPlay decides
     * whether that episode starts when the controller binds.
     */
    data class Start(
        val mediaBrowser: MediaBrowserCompat,
        val mediaDescription: MediaDescriptionCompat?,
        val autoPlay: Boolean,
        val adSize: Int,
    ) : PlayerEvent()
    /**
     * The view model acts on this controller directly: it starts the screen's episode, pauses it
     * or resumes it.
     */
    data class PlayClicked(val mediaController: MediaControllerCompat, val mediaId: String) : PlayerEvent()
}
