/*
 * An Airship notification listener that logs the actions of an opened notification and ignores
 * every other notification event.
 */
package com.jaltevio.notifications

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import kotlin.text.trimIndent
import logging.Logger

class PushNotificationListener : NotificationListener {
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        Logger.log(
            """#onNotificationOpened (size=${notificationInfo.message.actions.size}):
                     ${notificationInfo.message.actions}""".trimIndent()
        )

        // Returning true tells Airship the open was handled, so Airship does not launch the app
        // itself. This happens only when the message carries actions; otherwise Airship's default
        // open behaviour applies.
        return notificationInfo.message.actions.isNotEmpty()
    }

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {}
    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo) {}
    /**
     * Returns false, so Airship applies its default handling to foreground action buttons.
     */
    override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo): Boolean = false
    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {}
}
