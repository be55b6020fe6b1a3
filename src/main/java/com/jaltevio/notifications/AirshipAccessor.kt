/*
 * Wraps the Airship SDK behind AirshipRepository. takeOff starts the SDK with options built from
 * string resources and the flavor config. When the SDK reports ready, it installs a push listener
 * and, on the IO dispatcher, sets user notifications from the stored privacy flag combined with
 * ThemeUtil.isEnabled. The other members go through UAirship.shared() on every call, so they
 * assume takeOff has already been called.
 */
package com.jaltevio.notifications

import android.annotation.SuppressLint
import android.app.Application
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import fg.ThemeUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sc.AirshipRepository
import wc.AirshipFlavorConfigurable
import java.io.IOException
import logging.Logger

/**
 * Access to the Airship SDK: take-off, channel tags and user notifications.
 */
class AirshipAccessor(
    private val ioContext: CoroutineDispatcher,
    private val airshipFlavorConfigurable: AirshipFlavorConfigurable
) : AirshipRepository {

    override fun updateTags(tags: Set<String>) = channel.setTags(tags)

    @SuppressLint("CheckResult")
    override fun takeOff(application: Application) {
        // Wait for ready app callback
        UAirship.takeOff(application, buildAirshipConfig(application, airshipFlavorConfigurable)) { airship ->
            onAirshipReady(application, airship)
        }
    }

    /**
     * This is looked up on every access, not stored, so it always reads the shared instance at
     * call time.
     */
    private val channel
        get() = UAirship.shared().channel

    override val channelId: String?
        get() = channel.id

    override fun setUserNotificationsEnabled(enabled: Boolean) =
        UAirship.shared().pushManager.setUserNotificationsEnabled(enabled)

    // Configure Airship options from the app's string resources and the flavor config.
    private fun buildAirshipConfig(
        app: Application, airshipConfig: AirshipFlavorConfigurable
    ): AirshipConfigOptions {
        // The development key and secret come from string resources, and the production pair comes
        // from the flavor config; inProduction selects which pair Airship uses. Both URL allow
        // lists are set to "*", so any URL is allowed.
        val builder = AirshipConfigOptions.newBuilder().setDevelopmentAppKey(app.getString(R.string.urban_airship_dev_app_key))
            .setDevelopmentAppSecret(app.getString(R.string.urban_airship_dev_app_secret))
            .setProductionAppKey(airshipConfig.productionAppKey())
            .setProductionAppSecret(airshipConfig.productionAppSecret())
            .setInProduction(airshipConfig.inProduction())
            .setNotificationIcon(airshipConfig.notificationIcon())
            .setNotificationAccentColor(airshipConfig.notificationAccentColor()).setUrlAllowListScopeOpenUrl(arrayOf("*"))
            .setUrlAllowList(arrayOf("*"))
            .build()
        return builder
    }

    /**
     * Set the notification listener, then enable user notifications only when they are enabled in the
     * privacy prefs and [ThemeUtil.isEnabled] is true.
     */
    private fun onAirshipReady(application: Application, airship: UAirship) {

        val pushManager = airship.pushManager
        // The listener is installed first, inside the ready callback, before the coroutine below
        // starts.
        pushManager.setNotificationListener(PushNotificationListener())

        // A new scope is created on each call and is not tied to any lifecycle, so the preference
        // read runs off the calling thread.
        CoroutineScope(ioContext).launch {
            try {
                val privacyPrefs = PrivacyPrefs(application)
                // Both checks must pass. For example, a stored flag of true (also the default when
                // unset) with ThemeUtil returning false gives false, which turns user
                // notifications off.
                val enablePush = privacyPrefs.isNotificationsEnabled &&
                        ThemeUtil.isEnabled(application.applicationContext)
                pushManager.setUserNotificationsEnabled(enablePush)
            } catch (e: IOException) {
                Logger.error(e)
            }
        }
    }
}
