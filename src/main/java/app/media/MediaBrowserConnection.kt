/*
 * Contract for managing a MediaBrowserCompat connection bound to an Activity, with connection
 * events observed as a Flow.
 */
package app.media

import android.app.Activity
import android.support.v4.media.MediaBrowserCompat
import kotlinx.coroutines.flow.Flow

interface MediaBrowserConnection {

    val mediaBrowser: MediaBrowserCompat

    val isConnected: Boolean

    fun connect()

    fun disconnect()

    fun onConnected(): Flow<Any>

    val activity: Activity

    fun reset()
}
