/*
 * Shows the title of whatever the podcast service's session holds and toggles it between playing
 * and paused. bindView returns early until the activity's browser is connected, so it has to be
 * called again after that. Each successful call builds a new controller of the session, moves the
 * metadata callback onto it and rewires the button. onDestroyView removes the callback so no
 * controller keeps calling into a dead view.
 */
package com.jaltevio.podcast.ui.player.mini

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltevio.podcast.R
import mediabrowser.MediaBrowserProvider

/**
 * The podcast mini player: the episode playing in the podcast service, with play and pause. It
 * reads the service through the media browser of its activity.
 */
class MiniPlayerFragment : Fragment(R.layout.fragment_mini_player) {

    /**
     * At most one controller holds controllerCallback; null before bindView succeeds and after
     * onDestroyView.
     */
    private var mediaController: MediaControllerCompat? = null

    /**
     * Only metadata changes are followed, so the title tracks the item; the button reads the
     * playback state at click time instead.
     */
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            showEpisode(metadata)
        }
    }

    /**
     * Binds the player to the podcast service's session, once the activity's media browser is
     * connected; before that, or without a view, it does nothing.
     */
    fun bindView() {
        val view = view ?: return
        val mediaBrowser = (activity as? MediaBrowserProvider)?.mediaBrowser ?: return
        // The session token is needed below, so binding waits for a call made after the
        // connection.
        if (!mediaBrowser.isConnected) return

        // Unregistering the old controller keeps repeated bindView calls from stacking callbacks.
        mediaController?.unregisterCallback(controllerCallback)
        val controller = MediaControllerCompat(requireContext(), mediaBrowser.sessionToken)
        controller.registerCallback(controllerCallback)
        mediaController = controller
        // Shows the current item at once instead of waiting for the next change.
        showEpisode(controller.metadata)

        // Replaces any earlier listener; a click pauses while playing and plays in every other
        // state, including buffering or no state at all.
        view.findViewById<ImageButton>(R.id.ibMiniPlayerPlayPause).setOnClickListener {
            if (controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                controller.transportControls.pause()
            } else {
                controller.transportControls.play()
            }
        }
    }

    private fun showEpisode(metadata: MediaMetadataCompat?) {
        // Without a view nothing is written; a missing title shows as blank text.
        view?.findViewById<TextView>(R.id.tvMiniPlayerTitle)?.text =
            metadata?.description?.title ?: ""
    }

    override fun onDestroyView() {
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
        super.onDestroyView()
    }

    companion object {
        fun create() = MiniPlayerFragment()
    }
}
