/*
 * Checks that the push listener treats an opened notification as handled only when its data
 * carries the Airship actions key; a push with only an alert returns false.
 */
package com.jaltevio.notifications

import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushNotificationListenerTest {
    private val listener = PushNotificationListener()

    /**
     * Builds the notification info that the listener receives, straight from a data map.
     */
    private fun push(data: Map<String, String>) = NotificationInfo(PushMessage(data))

    @Test
    fun anOpenedPushIsHandledOnlyWhenItCarriesActions() {
        val withActions = push(mapOf("com.urbanairship.actions" to """{"^d":"mirror://article/123"}"""))
        assertTrue(listener.onNotificationOpened(withActions))
        assertFalse(listener.onNotificationOpened(push(mapOf("alert" to "Breaking news"))))
    }
}
