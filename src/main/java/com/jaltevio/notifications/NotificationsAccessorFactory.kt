/*
 * Builds a NotificationsAccessor, returned as NotificationsRepository. It passes the given
 * dependencies through and creates a fresh PrivacyPrefs from the same context.
 */
package com.jaltevio.notifications

import android.content.Context
import mc.UserPreferences
import app.config.TopicRepository
import sc.AirshipRepository
import sc.NotificationsRepository

class NotificationsAccessorFactory {

    fun createNotificationsAccessor(
        context: Context,
        airshipRepository: AirshipRepository,
        topicRepository: TopicRepository,
        userPrefs: UserPreferences
    ): NotificationsRepository {
        // PrivacyPrefs is created here, not passed in. It reads the same shared preferences file
        // as the PrivacyPrefs that AirshipAccessor creates, so both see one stored flag.
        return NotificationsAccessor(
            context,
            airshipRepository,
            PrivacyPrefs(context),
            topicRepository,
            userPrefs
        )
    }
}
