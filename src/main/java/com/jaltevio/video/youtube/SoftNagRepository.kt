/*
 * Builds a store whose intents go to the injected VideoIntentHandler, whose messages are
 * YoutubePlayerEvent values, and which publishes no labels. Each create call returns a new store,
 * but all of them share that one handler.
 */
package com.jaltevio.video.youtube

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.video.youtube.YoutubeTrackingContract.TrackingIntent
import com.jaltevio.video.youtube.YoutubeTrackingContract.TrackingState

/**
 * The YouTube screen's store factory (YoutubeViewModel names it SoftNagRepository): the screen
 * loads until the intent handler reports the player ready.
 */
class SoftNagRepository(
    private val storeFactory: StoreFactory,
    private val youtubeExecutor: VideoIntentHandler,
) {

    fun create(): Store<TrackingIntent, TrackingState, Nothing> =
        storeFactory.create(
            name = "YoutubeStore",
            initialState = TrackingState.Loading,
            executorFactory = { youtubeExecutor },
            reducer = ReducerImpl,
        )

    /**
     * The reducer ignores the current state. YoutubePlayerReady moves any state, including
     * YoutubePlayerReady itself, to YoutubePlayerReady, so the store never returns to Loading.
     */
    private object ReducerImpl : Reducer<TrackingState, YoutubePlayerEvent> {
        override fun TrackingState.reduce(msg: YoutubePlayerEvent): TrackingState =
            when (msg) {
                YoutubePlayerEvent.YoutubePlayerReady -> TrackingState.YoutubePlayerReady
            }
    }
}
