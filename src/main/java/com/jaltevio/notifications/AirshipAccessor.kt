package com.jaltevio.notifications

import android.annotation.SuppressLint
import android.app.Application
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import fg.ThemeUtil
import rq.CoroutineScope
import rq.IoContext
import rq.launch
import sc.AirshipRepository
import wc.AirshipFlavorConfigurable
import java.io.IOException
import ys.Logger

/**
 * Access to the Airship SDK: take-off, channel tags and user notifications.
 */
class AirshipAccessor(
    private val ioContext: IoContext,
    private val airshipFlavorConfigurable: AirshipFlavorConfigurable
) : AirshipRepository {

    override fun updateTags(tags: Set<String>) = channel.P(tags)

    @SuppressLint("CheckResult")
    override fun takeOff(application: Application) {
        // Wait for ready app callback
        UAirship.takeOff(application, buildAirshipConfig(application, airshipFlavorConfigurable)) { airship ->
            onAirshipReady(application, airship)
        }
    }

    private val channel
        get() = UAirship.shared().channel

    override val channelId: String?
        get() = channel.L()

    override fun setUserNotificationsEnabled(enabled: Boolean) =
        UAirship.shared().pushManager.k0(enabled)

    // Configure Airship options from the app's string resources and the flavor config.
    private fun buildAirshipConfig(
        app: Application, airshipConfig: AirshipFlavorConfigurable
    ): AirshipConfigOptions {
        // Development keys come from string resources while production keys come from the flavor
        // config; the inProduction flag picks which pair the SDK uses.
        val builder = AirshipConfigOptions.newBuilder().g0(app.getString(R.string.urban_airship_dev_app_key))
            .h0(app.getString(R.string.urban_airship_dev_app_secret))
            .v0(airshipConfig.productionAppKey())
            .w0(airshipConfig.productionAppSecret())
            .n0(airshipConfig.inProduction())
            .t0(airshipConfig.notificationIcon())
            .r0(airshipConfig.notificationAccentColor()).D0(arrayOf("*"))
            .C0(arrayOf("*"))
            .build()
        return builder
    }

    /**
     * Set the notification listener, then enable user notifications only when they are enabled in the
     * privacy prefs and [ThemeUtil.isEnabled] is true.
     */
    private fun onAirshipReady(application: Application, airship: UAirship) {

        val pushManager = airship.pushManager
        // The listener is set before notifications are switched on so that an opened notification
        // reaches it.
        pushManager.j0(PushNotificationListener())

        // Reading shared preferences and the theme check run off the main thread; an IOException
        // is logged and leaves the push setting unchanged.
        CoroutineScope(ioContext).launch {
            try {
                val privacyPrefs = PrivacyPrefs(application)
                val enablePush = privacyPrefs.isNotificationsEnabled &&
                        ThemeUtil.isEnabled(application.applicationContext)
                pushManager.k0(enablePush)
            } catch (e: IOException) {
                Logger.error(e)
            }
        }
    }
}
