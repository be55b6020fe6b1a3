/*
 * Callbacks a host screen implements so the mini player can reach its activity, show or hide
 * playback controls and report whether it is visible.
 */
package podcastplayer

import android.app.Activity

/**
 * The activity that holds the podcast mini player and the text-to-speech player.
 */
interface MiniPlayerHost {
    val activity: Activity

    fun onMiniPlayerConnected()

    fun showPlaybackControls()

    fun hidePlaybackControls()

    fun isMiniPlayerVisible(): Boolean

    fun hideTextToSpeechPlayer()
}
