/*
 * Checks what the accessor's takeOff leaves on the Airship singleton, read back through
 * UAirship.shared(). Push ends up on only when both the app's privacy preference and the system
 * notification switch allow it. updateTags replaces the channel's tags rather than adding to them.
 */
package com.jaltevio.notifications

import android.app.Application
import android.app.NotificationManager
import com.urbanairship.UAirship
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sc.AirshipRepository
import wc.AirshipFlavorConfigurable

@RunWith(RobolectricTestRunner::class)
class AirshipAccessorTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * This flavor is for a non-production take-off; it is internal so that
     * NotificationsAccessorTest takes off the same way.
     */
    internal val flavor = object : AirshipFlavorConfigurable {
        override fun productionAppKey() = "production-app-key"
        override fun productionAppSecret() = "production-app-secret"
        override fun inProduction() = false
        override fun notificationIcon() = android.R.drawable.ic_dialog_info
        override fun notificationAccentColor() = 0xFF0000
        override fun urbanAirshipUriSchema() = "reachpush"
    }

    /**
     * Dispatchers.Unconfined starts launched work at once on the calling thread, so its effects
     * are already in place when takeOff returns.
     */
    private fun takeOff(): AirshipRepository =
        AirshipAccessorFactory().createAirshipAccessor(Dispatchers.Unconfined, flavor)
            .also { it.takeOff(app) }

    private val pushEnabled get() = UAirship.shared().pushManager.userNotificationsEnabled

    @Test
    fun takeOffSetsThePushListenerAndTurnsPushOnWhenAllowed() {
        takeOff()
        assertTrue(UAirship.shared().pushManager.notificationListener is PushNotificationListener)
        assertTrue(pushEnabled)
    }

    @Test
    fun pushStaysOffWhenThePrivacyPrefsOrTheSystemSayNo() {
        PrivacyPrefs(app).setNotificationsEnabled(false)
        takeOff()
        assertFalse(pushEnabled)

        PrivacyPrefs(app).setNotificationsEnabled(true)
        // The privacy preference is back on but the system switch is off, so a fresh take-off
        // still leaves push off.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        takeOff()
        assertFalse(pushEnabled)
    }

    @Test
    fun tagsAreReplacedAndUserNotificationsCanBeTurnedOff() {
        val airship = takeOff()
        airship.updateTags(setOf("news", "sport"))
        airship.updateTags(setOf("sport"))
        // Setting news and sport, then only sport, leaves just sport.
        assertEquals(setOf("sport"), UAirship.shared().channel.tags)

        airship.setUserNotificationsEnabled(false)
        assertFalse(pushEnabled)
    }
}
