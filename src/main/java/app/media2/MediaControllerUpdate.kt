package app.media2

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * An object that has the metadata, state, or both for
 * a media item. If either metadata or state is not available, it will be null.
 */
class MediaControllerUpdate {
    /**
     * state is public but metadata is private, so only toString exposes metadata.
     */
    val state: PlaybackStateCompat?
    private val metadata: MediaMetadataCompat?

    private constructor(metadata: MediaMetadataCompat?, state: PlaybackStateCompat?) {
        this.metadata = metadata
        this.state = state
    }

    override fun toString(): String {
        return "MediaControllerUpdate{" +
                "metadata=" + metadata +
                ", state=" + state +
                '}'
    }



    /**
     * The constructor is private, and each factory sets exactly one of metadata or state, so the
     * other is always null.
     */
    companion object Factory {
        fun fromMetadata(metadata: MediaMetadataCompat): MediaControllerUpdate {
            return MediaControllerUpdate(metadata, null)
        }

        fun fromState(state: PlaybackStateCompat): MediaControllerUpdate {
            return MediaControllerUpdate(null, state)
        }
    }
}
