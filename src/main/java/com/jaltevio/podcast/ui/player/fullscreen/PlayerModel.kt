/*
 * Values the full-screen player shows: State for the lasting display, SideEffect for one-off
 * actions the view carries out.
 */
package com.jaltevio.podcast.ui.player.fullscreen

/**
 * What the full-screen player shows (State) and the one-off things it does (SideEffect).
 */
object PlayerModel {
    sealed class State {
        object Idle : State()
        /**
         * A class rather than an object, so each render makes a new instance and no two Loading
         * values are the same reference.
         */
        class Loading : State()
        object Paused : State()
        object Playing : State()
        object Reset : State()
        object Ready : State()
        /**
         * A data class, so two errors with the same message compare equal.
         */
        data class Error(val message: String) : State()
    }

    sealed class SideEffect {
        object Close : SideEffect()
        data class LoadArtwork(val artUrl: String?) : SideEffect()
        /**
         * Text for the episode card; formattedDate and duration may be null, and the view model
         * sends them that way.
         */
        data class BindEpisode(
            val title: CharSequence,
            val description: CharSequence,
            val formattedDate: String?,
            val duration: String?,
            val explicit: Boolean,
            val channelName: String?,
        ) : SideEffect()
        object BindPlayClick : SideEffect()
        object AttachMediaController : SideEffect()
        data class ApplyReadOnlyMode(val readOnly: Boolean) : SideEffect()
    }
}
