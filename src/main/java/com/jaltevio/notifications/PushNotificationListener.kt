package com.jaltevio.notifications

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import kotlin.text.trimIndent
import qk.b_2
import ys.Logger

class PushNotificationListener : b_2 {
    /**
     * Returning true only when the message carries actions; an empty action list gives false.
     */
    override fun d(notificationInfo: NotificationInfo): Boolean {
        Logger.log(
            """#onNotificationOpened (size=${notificationInfo.message.actions.size}):
                     ${notificationInfo.message.actions}""".trimIndent()
        )

        return notificationInfo.message.actions.isNotEmpty()
    }

    /**
     * The remaining callbacks are left empty, and a background button tap reports false.
     */
    override fun c(notificationInfo: NotificationInfo) {}
    override fun a(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo) {}
    override fun b(notificationInfo: NotificationInfo, notificationActionButtonInfo: NotificationActionButtonInfo): Boolean = false
    override fun e(notificationInfo: NotificationInfo) {}
}
