package com.jaltevio.notifications

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.WorkerThread
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.coroutines.cancellation.CancellationException
import com.jaltevio.domain.model.Topic
import mc.UserPreferences
import app.config.TopicRepository
import sc.AirshipRepository
import sc.NotificationsRepository
import sc.PrivacyPreferences
import logging.Logger

/**
 * Notification settings, the notification permission and the topic tags sent to Airship.
 *
 * @see saveInitialTopics for saving the selected topic keys as Airship tags
 */
class NotificationsAccessor(
    private val context: Context,
    private val airshipRepository: AirshipRepository,
    private val privacyPrefs: PrivacyPreferences,
    private val topicRepository: TopicRepository,
    private val userPrefs: UserPreferences
) : NotificationsRepository {

    /**
     * Get the keys of the selected topics as a Set
     */
    private suspend fun getSelectedTopicKeys(): MutableSet<String> =
        getSelectedTopics()
        .map(Topic::id)
        .toMutableSet()

    /**
     * Read the selected topics; a failure to read them is thrown to the caller.
     */
    private suspend fun getSelectedTopics(): List<Topic> {
        // Only the selected topics become tags.
        return topicRepository.getSelectedTopics()
    }

    override suspend fun saveInitialTopics() {
        saveInitialTopicsSync()
    }

    /**
     * Save the selected topic keys as tags on the Urban Airship channel
     */
    @WorkerThread
    private suspend fun saveInitialTopicsSync() {
        // Duplicate topic keys collapse into one tag because the keys are collected into a set.
        try {
            airshipRepository.updateTags(getSelectedTopicKeys())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger.log("Topic tags not updated: %s", e)
        }
    }

    override val isEnabled: Boolean
        get() = userPrefs.isNotificationsEnabled()

    /**
     * Allowed needs both the stored privacy switch and the system permission; enabled reads the
     * separate user preference.
     */
    override val isAllowed: Boolean
        get() = privacyPrefs.isNotificationsEnabled && hasPermission()

    override fun setEnabled(isOn: Boolean) {
        Logger.log("Notifications enabled=%s", isOn)
        // The stored flag and the live Airship setting are written together so the next take-off
        // restores the same state.
        privacyPrefs.setNotificationsEnabled(isOn)
        airshipRepository.setUserNotificationsEnabled(isOn)
    }

    /**
     * Take user to app settings to change notification setting.
     */
    override fun openSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
       // From API 26 the settings screen takes the package extra; older versions read the package
       // name and uid extras instead.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        }
        activity.startActivity(intent)
    }

    /**
     * Request system permission.
     *
     * Opens the app's notification settings instead when no rationale should be shown
     * [ActivityCompat.shouldShowRequestPermissionRationale] and notifications are not enabled in the user prefs.
     */
    override fun requestPermission(activity: Activity) {
        // Below API 33 there is no runtime notification permission, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasPermission()) return
            // No rationale with notifications off in the user prefs means the system dialog may
            // not appear, so settings are opened instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS) &&
                !userPrefs.isNotificationsEnabled()
            ) {
                openSettings(activity)
            } else {
                activity.requestPermissions(
                    arrayOf(POST_NOTIFICATIONS),
                    17
                )
            }
        }
    }

    /**
     * Determine if the system permission has been granted.
     */
    override fun hasPermission(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Below API 33 the permission is treated as always granted.
            ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else true
}
