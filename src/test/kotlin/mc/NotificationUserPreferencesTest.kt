/*
 * Wires the notification accessor the way the app does, over a real Robolectric application. It
 * checks that notifications start enabled and that turning them off is written to
 * NotificationUserPreferences, not only held by the accessor. The topic repository passed in is a
 * proxy that answers every call with null.
 */
package mc

import android.app.Application
import com.jaltevio.notifications.AirshipAccessorFactory
import com.jaltevio.notifications.AirshipAccessorTest
import com.jaltevio.notifications.NotificationsAccessorFactory
import app.config.TopicRepository
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class NotificationUserPreferencesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Every call on this proxy returns null; the accessor is built with it, but the test makes no
     * topic assertions.
     */
    private val topics = Proxy.newProxyInstance(
        TopicRepository::class.java.classLoader, arrayOf(TopicRepository::class.java)
    ) { _, _, _ -> null } as TopicRepository

    @Test
    fun notificationsAreOnUntilTheUserTurnsThemOffInTheApp() {
        // With Dispatchers.Unconfined, coroutines the accessor launches start on the calling
        // thread, so takeOff's work has begun before the accessor is used.
        val airship = AirshipAccessorFactory().createAirshipAccessor(Dispatchers.Unconfined, AirshipAccessorTest().flavor)
            .also { it.takeOff(app) }
        val notifications = NotificationsAccessorFactory()
            .createNotificationsAccessor(app, airship, topics, NotificationUserPreferences(app))
        assertTrue(notifications.isEnabled)

        notifications.setEnabled(false)
        assertFalse(notifications.isEnabled)
        // A fresh preferences object over the same application reads false, so the off state
        // reached storage.
        assertFalse(NotificationUserPreferences(app).isNotificationsEnabled())
    }
}
