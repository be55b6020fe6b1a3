/*
 * Exercises GalrerelAnalyticsImpl against the CompassTracking singleton, reading back its account
 * id, tracked screens, tracked pages and user type. A proxy config turns tracking on. The app's
 * real AnalyticsConfig is used to check that, with tracking switched off, nothing reaches the
 * singleton and it is not replaced.
 */
package app.analytics3

import android.content.Context
import app.analytics.AnalyticsConfig
import app.analytics.ArticleMetadata
import com.marfeel.compass.core.model.compass.UserType
import com.marfeel.compass.tracker.CompassTracking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class GalrerelAnalyticsImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The proxy answers isCommentsEnabled with true and every other method with "Mirror", which
     * the first test then expects as the account id.
     */
    private val enabledConfig = Proxy.newProxyInstance(
        ArticleMetadata::class.java.classLoader, arrayOf(ArticleMetadata::class.java)
    ) { _, method, _ -> if (method.name == "isCommentsEnabled") true else "Mirror" } as ArticleMetadata

    @Test
    fun screensAndArticlesAreTrackedUnderTheAccountName() {
        val galrerel = GalrerelAnalyticsImpl(context, enabledConfig)
        // Per the expected list, topic selection tracks the topic's name as a screen, logout
        // tracks "Home Feed" and opening settings tracks "Premium". An opened article link goes to
        // the tracked pages instead.
        galrerel.onTopicSelected("Football")
        galrerel.onLogout()
        galrerel.onSettingsOpened()
        galrerel.onArticleLinkOpened("https://example.com/news/a1")
        val sdk = CompassTracking.getInstance()
        assertEquals("Mirror", sdk.accountId)
        assertEquals(listOf("Football", "Home Feed", "Premium"), sdk.trackedScreens)
        assertEquals(listOf("https://example.com/news/a1"), sdk.trackedPages)
    }

    @Test
    fun aPaidUserIsPaidWhetherLoggedInOrNot() {
        val galrerel = GalrerelAnalyticsImpl(context, enabledConfig)
        // An active subscription gives Paid even when logged out; without one, the login state
        // decides between Logged and Anonymous.
        galrerel.setUserType(isLoggedIn = false, hasActiveSubscription = true)
        assertEquals(UserType.Paid, CompassTracking.getInstance().userType)
        galrerel.setUserType(isLoggedIn = true, hasActiveSubscription = false)
        assertEquals(UserType.Logged, CompassTracking.getInstance().userType)
        galrerel.setUserType(isLoggedIn = false, hasActiveSubscription = false)
        assertEquals(UserType.Anonymous, CompassTracking.getInstance().userType)
    }

    @Test
    fun withGalrerelSwitchedOffInTheAppSettingsNothingIsTracked() {
        // An enabled instance is built first so the singleton exists, and the switched-off
        // instance can then be compared against it.
        GalrerelAnalyticsImpl(context, enabledConfig)
        val before = CompassTracking.getInstance()

        val galrerel = GalrerelAnalyticsImpl(context, AnalyticsConfig(context))
        galrerel.onLogout()
        galrerel.setUserType(isLoggedIn = true, hasActiveSubscription = true)
        val sdk = CompassTracking.getInstance()
        // The same instance, no screens and a null user type show the switched-off instance left
        // the singleton untouched.
        assertEquals(before, sdk)
        assertEquals(emptyList<String>(), sdk.trackedScreens)
        assertNull(sdk.userType)
    }
}
