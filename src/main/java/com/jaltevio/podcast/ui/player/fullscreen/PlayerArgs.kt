/*
 * Reads the full-screen player's navigation arguments out of a Bundle into one immutable value.
 */
package com.jaltevio.podcast.ui.player.fullscreen

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import androidx.navigation.NavArgs

/**
 * The full-screen player's navigation arguments, as FlowNavigator puts them for NavFlow.Podcast.
 */
data class PlayerArgs(
    val returnResult: Boolean,
    val mediaDescription: MediaDescriptionCompat?,
    val autoPlay: Boolean,
    val publishedDate: String,
    val durationSeconds: Int,
    val explicit: Boolean,
    val mediaId: String,
) : NavArgs {
    companion object {
        /**
         * JvmStatic lets Java callers reach it as PlayerArgs.fromBundle, the way NavArgs classes
         * are called.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): PlayerArgs {
            // Set before getParcelable so the MediaDescriptionCompat can be unparceled with a
            // loader that knows its class.
            bundle.classLoader = PlayerArgs::class.java.classLoader
            // Missing keys fall back without failing: booleans to false, durationSeconds to 0,
            // mediaDescription to null, and both strings through orEmpty.
            return PlayerArgs(
                returnResult = bundle.getBoolean("returnResult"),
                mediaDescription = bundle.getParcelable("mediaDescription"),
                autoPlay = bundle.getBoolean("autoPlay"),
                publishedDate = bundle.getString("publishedDate").orEmpty(),
                durationSeconds = bundle.getInt("durationSeconds"),
                explicit = bundle.getBoolean("explicit"),
                mediaId = bundle.getString("mediaId").orEmpty(),
            )
        }
    }
}
