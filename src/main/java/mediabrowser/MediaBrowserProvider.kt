/*
 * Contract that gives an activity's screens one shared media browser, a connect call that skips an
 * already connected browser, and a flow that signals each connection.
 */
package mediabrowser

import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow

/**
 * Gives the screens of an activity its media browser, connected to the podcast service.
 */
interface MediaBrowserProvider {
    val mediaBrowser: MediaBrowserCompat

    /** Connects the browser, unless it is connected. */
    fun connect()

    /** Emits each time the browser connects. */
    fun onConnected(): Flow<Any?>
}
