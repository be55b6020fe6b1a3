/*
 * Checks the notifications accessor built from a taken-off Airship accessor, a topic repository
 * and user preferences. saveInitialTopics turns selected topics into channel tags, and setEnabled
 * writes both the privacy preference and Airship push. isAllowed needs the notification permission
 * and that preference, while isEnabled reads only the user preferences. Once the permission is
 * held, requestPermission does nothing; otherwise the user preferences decide between asking for
 * it and opening the app's notification settings.
 */
package com.jaltevio.notifications

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Application
import android.provider.Settings
import app.config.TopicRepository
import com.jaltevio.domain.model.Topic
import com.urbanairship.UAirship
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mc.UserPreferences
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sc.NotificationsRepository

@RunWith(RobolectricTestRunner::class)
class NotificationsAccessorTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private val flavor = AirshipAccessorTest().flavor

    /**
     * userPrefs reads this value on every call, so a test can flip it after building the accessor.
     */
    private var userOn = false
    private val userPrefs = object : UserPreferences {
        override fun isNotificationsEnabled() = userOn
    }

    private fun topic(id: String, selected: Boolean) =
        Topic(id, id, Topic.Type.Article, id.substringBefore("_"), "", Topic.Ads("", ""), "", "", selected, 0)

    /**
     * news_uk appears twice and is selected both times; tags form a set, so the two give a single
     * tag.
     */
    private val allTopics = listOf(topic("news_uk", true), topic("news_uk", true), topic("sport_football", false))

    /**
     * Every interface method returns answer(method name). An unchecked exception thrown by answer
     * reaches the caller unchanged, which is how a failing read is simulated.
     */
    private fun topicRepository(answer: (String) -> Any?): TopicRepository =
        Proxy.newProxyInstance(TopicRepository::class.java.classLoader, arrayOf(TopicRepository::class.java)) { _, method, _ ->
            answer(method.name)
        } as TopicRepository

    private fun accessor(topics: TopicRepository = topicRepository { null }): NotificationsRepository {
        val airship = AirshipAccessorFactory().createAirshipAccessor(Dispatchers.Unconfined, flavor)
            .also { it.takeOff(app) }
        return NotificationsAccessorFactory().createNotificationsAccessor(app, airship, topics, userPrefs)
    }

    private val tags get() = UAirship.shared().channel.tags

    @Test
    fun selectedTopicKeysBecomeTheChannelTagsAndAFailedReadClearsThem() = runBlocking {
        accessor(topicRepository {
            when (it) {
                "getSelectedTopics" -> allTopics.filter(Topic::isSelected)
                "getTopics" -> allTopics
                else -> null
            }
        }).saveInitialTopics()
        assertEquals(setOf("news_uk"), tags)

        // A throwing repository still lets saveInitialTopics finish, and it leaves the channel
        // with no tags.
        accessor(topicRepository { throw IllegalStateException("no topics") }).saveInitialTopics()
        assertEquals(emptySet<String>(), tags)
    }

    @Test
    fun setEnabledWritesThePrivacySwitchAndPushWhileIsEnabledReadsTheUserPrefs() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val notifications = accessor()
        // The granted permission and the privacy preference at its default of on make this
        // allowed, while isEnabled is false because userOn is false.
        assertTrue(notifications.isAllowed)
        assertFalse(notifications.isEnabled)

        notifications.setEnabled(false)
        assertFalse(PrivacyPrefs(app).isNotificationsEnabled)
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
        // Turning notifications off writes the privacy preference, which alone makes isAllowed
        // false despite the granted permission.
        assertFalse(notifications.isAllowed)

        userOn = true
        assertTrue(notifications.isEnabled)
    }

    @Test
    fun withoutThePermissionNothingIsAllowedAndARequestOpensSettingsWhenTheUserPrefsAreOff() {
        PrivacyPrefs(app).setNotificationsEnabled(true)
        val notifications = accessor()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(notifications.hasPermission())
        assertFalse(notifications.isAllowed)

        // With no permission and the user preferences off, the call opens this package's
        // notification settings and requests nothing.
        notifications.requestPermission(activity)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertNull(shadowOf(activity).lastRequestedPermission)

        userOn = true
        // With the user preferences on, the same call requests POST_NOTIFICATIONS with request
        // code 17.
        notifications.requestPermission(activity)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(17, request.requestCode)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
    }

    @Test
    fun aRequestDoesNothingOnceThePermissionIsGranted() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        accessor().requestPermission(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
