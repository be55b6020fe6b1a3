/*
 * takeOff needs the Application. channelId is nullable, so callers must handle a channel without
 * an id.
 */
package sc

import android.app.Application

/**
 * The Airship SDK behind the app: take-off, the channel's tags and id, and user notifications.
 */
interface AirshipRepository {
    fun updateTags(tags: Set<String>)
    fun takeOff(application: Application)
    val channelId: String?
    fun setUserNotificationsEnabled(enabled: Boolean)
}
