/*
 * Owns a media browser for the given service and ties its connection to a lifecycle: it connects
 * on start and disconnects on stop. Each successful connection is published on a replaying shared
 * flow, so screens can wait for the browser before using it.
 */
package mediacontroller

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The media browser of the podcast service, connected while the observing screen is started.
 */
class PodcastMediaController(
    context: Context,
    serviceComponent: ComponentName,
) : DefaultLifecycleObserver {

    /**
     * replay = 1 lets a collector that subscribes after the connection still receive that signal.
     */
    private val connections = MutableSharedFlow<Any?>(replay = 1)

    /**
     * The final null sends no root hints bundle to the service.
     */
    val mediaBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        serviceComponent,
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                connections.tryEmit(Unit)
            }
        },
        null,
    )

    /** Emits once a connection is made (and at once to later collectors, while one was made). */
    fun onConnected(): Flow<Any?> = connections.asSharedFlow()

    fun connect() {
        // The check keeps a repeated start from calling connect on a browser that is already
        // connected.
        if (!mediaBrowser.isConnected) mediaBrowser.connect()
    }

    override fun onStart(owner: LifecycleOwner) = connect()

    override fun onStop(owner: LifecycleOwner) {
        mediaBrowser.disconnect()
        // Clearing the replay after disconnecting keeps new collectors from treating the old
        // connection as live until onConnected fires again.
        connections.resetReplayCache()
    }
}
