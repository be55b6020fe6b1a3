/*
 * Supplies the Cast framework's options. It builds a media notification with skip-next, play/pause
 * toggle and stop-casting buttons that opens MainActivity, and binds it to a fixed receiver
 * application id. No extra session providers are added.
 */
package com.solrodor.news.provider

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.MediaIntentReceiver
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.jaltevio.main.ui.main.MainActivity

class JwCastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        val buttonActions = listOf(
            MediaIntentReceiver.ACTION_SKIP_NEXT,
            MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK,
            MediaIntentReceiver.ACTION_STOP_CASTING
        )
        // Indices into buttonActions for the compact notification: 1 and 2 select toggle playback
        // and stop casting, so skip next appears only in the expanded view.
        val compatButtonActionsIndices = intArrayOf(1, 2)

        val notificationOptions = NotificationOptions.Builder()
            .setActions(buttonActions, compatButtonActionsIndices).setTargetActivityClassName(
                MainActivity::class.java.name
            ).build()
        val mediaOptions = CastMediaOptions.Builder().setNotificationOptions(notificationOptions)
            .build()

        return CastOptions.Builder().setReceiverApplicationId(APP_ID)
            .setCastMediaOptions(mediaOptions).build()
    }

    override fun getAdditionalSessionProviders(context: Context): MutableList<SessionProvider>? {
        return null
    }

    companion object {
        private const val APP_ID = "CC1AD845"
    }
}
