/*
 * Owns the tracking store for the YouTube screen, created once per view model, and connects it to
 * a YoutubeFragment. Store states are rendered by the fragment, and fragment events are mapped to
 * tracking intents and sent to the store. Bindings follow the lifecycle passed to bind, but the
 * store is disposed only when the view model is cleared.
 */
package com.jaltevio.video.youtube

import androidx.lifecycle.ViewModel

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

import kotlinx.coroutines.flow.map

class YoutubeViewModel(
    youtubeExecutor: VideoIntentHandler,
) : ViewModel() {

    /**
     * SoftNagRepository builds the store from youtubeExecutor and a logging factory that wraps the
     * default one, so store activity is logged.
     */
    private val store = SoftNagRepository(LoggingStoreFactory(DefaultStoreFactory()), youtubeExecutor).create()

    // Maps view events to the store's tracking intents
    private val eventMapper: VideoEvent.() -> YoutubeTrackingContract.TrackingIntent = {
        when (this) {
            VideoEvent.VideoInitiated -> YoutubeTrackingContract.TrackingIntent.TrackVideoInitiated
            VideoEvent.VideoPlayerReady -> YoutubeTrackingContract.TrackingIntent.TrackVideoPlayerReady
            is VideoEvent.VideoStartPlaying -> YoutubeTrackingContract.TrackingIntent.TrackVideoStartPlaying(videoDuration)
            VideoEvent.VideoEnded -> YoutubeTrackingContract.TrackingIntent.TrackVideoCompleted
            is VideoEvent.VideoError -> YoutubeTrackingContract.TrackingIntent.TrackVideoError(errorCode)
            is VideoEvent.VideoPercentPlayed -> YoutubeTrackingContract.TrackingIntent.TrackVideoPercentPlayed(percent)
        }
    }

    fun bind(view: YoutubeFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // events here is the imported coroutines extension, which turns the fragment's
            // ViewEvents into a Flow, not the fragment's private subject.
            view.events.map { eventMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposed here rather than in bind, so the store and its state last across view
        // recreation.
        store.dispose()
    }
}
