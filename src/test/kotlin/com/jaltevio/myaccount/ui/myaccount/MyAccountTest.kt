package com.jaltevio.myaccount.ui.myaccount

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import com.jaltevio.notifications.PrivacyPrefs
import com.solrodor.getreading.R
import consent.ConsentDelegate
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The Account tab and the screens it opens, from the app's start through the real graph, with the
 * content server's stand-in on the base URL.
 */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ContentServer

    @Before
    fun startProcess() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        server = ContentServer(app.getString(R.string.base_url))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    private fun Activity.shown(id: Int) = findViewById<View>(id)?.isShown == true

    /** The launcher's start through the welcome and onboarding, then the Account tab. */
    private fun openAccountTab(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val splash = start(intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name))
        splash.tap(R.id.onboardingWelcomeContinue)
        splash.tap(R.id.btnSkip)
        return start(shadowOf(splash).nextStartedActivity).apply { tap(R.id.myAccountFlow) }
    }

    private fun Activity.currentDestination() =
        ((this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun accountTabShowsTheSignedOutAccountWhoseSignInOpensTheSignInSheet() {
        val main = openAccountTab()

        assertTrue(main.shown(R.id.loggedOutHeader))
        assertFalse(main.shown(R.id.loggedInHeader))
        assertFalse(main.shown(R.id.btnLogout))
        assertEquals(app.getString(R.string.myaccount_login), main.findViewById<TextView>(R.id.btnLogin).text)
        // Nothing is bought through the billing stand-in, so the premium card offers a subscription.
        assertEquals(app.getString(R.string.settings_premium_member_text), main.findViewById<TextView>(R.id.btnPremium).text)

        main.tap(R.id.logInButton)

        assertEquals(R.id.authContainerFragment, main.currentDestination())
    }

    @Test
    fun notificationsSwitchStoresTheChoice() {
        val main = openAccountTab()
        val switch = main.findViewById<CompoundButton>(R.id.switchNotifications)
        assertTrue(switch.isChecked)

        main.tap(R.id.rowNotifications)

        assertFalse(switch.isChecked)
        assertFalse(PrivacyPrefs(app).isNotificationsEnabled)
    }

    @Test
    fun termsAndPrivacyOpenTheirPages() {
        val main = openAccountTab()

        main.tap(R.id.btnTerms)
        val terms = shadowOf(main).nextStartedActivity
        main.tap(R.id.btnPrivacy)
        val privacy = shadowOf(main).nextStartedActivity

        assertEquals(TermsPolicyActivity::class.java.name, terms.component!!.className)
        assertEquals(1, terms.getIntExtra("args_type", -1))
        assertEquals(0, privacy.getIntExtra("args_type", -1))
    }

    @Test
    fun usPrivacyLinkOpensTheConsentFormWhoseChoiceTheAnalyticsGateReads() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://usPrivacyOptOutForm")).setPackage(app.packageName)
        val main = start(link.setClassName(app, MainActivity::class.java.name))
        val dialog = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
            .childFragmentManager.fragments.single { it.javaClass.simpleName == "UsPrivacyConsentDialog" }
        val gate = { ConsentDelegate(DefaultConsentRepository(PrefsConsentDataSource(app))).getConsentFlag().get() }

        dialog.requireView().findViewById<View>(R.id.btnOptOut).performClick()
        settle()

        assertEquals("1-Y-", PrefsConsentDataSource(app).uspString)
        assertFalse(gate())
    }
}
