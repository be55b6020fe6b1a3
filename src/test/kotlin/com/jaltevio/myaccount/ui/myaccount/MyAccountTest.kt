/*
 * Exercises the Account tab and the screens it opens by driving the real app from its launcher
 * activity under Robolectric. Before each test the podcast service is declared unbindable, a
 * ContentServer is started on the base URL, and App Startup's initializers run. openAccountTab
 * then passes the welcome and onboarding, builds MainActivity from the intent the splash started,
 * and taps the account tab. Navigation is checked through the NavHostFragment's current
 * destination. Started activities are followed by reading the next started intent and building it
 * with start, and settle after each step lets posted work finish.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import androidx.startup.InitializationProvider
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.newsdigest.ui.NewsDigestActivity
import com.jaltevio.notifications.UAirshipDeepLinkActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import com.jaltevio.notifications.PrivacyPrefs
import com.solrodor.getreading.R
import com.solrodor.news.ui.devoptions.RemoteConfigActivity
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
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
        // With the service declared unbindable, any bind attempt made during start-up fails
        // instead of connecting.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        server = ContentServer(app.getString(R.string.base_url))
        // The initializers run before any activity starts, as they would at a launcher start.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun stopServer() = server.close()

    /**
     * Builds the activity named by the intent's explicit component, runs it through setup and
     * settles. An implicit intent fails on the !!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            .also { settle() }

    /**
     * Runs 40 rounds of idling the main looper with a 50 ms sleep each, about 2 seconds in all.
     */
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
        // MainActivity is built from the intent the splash recorded, and then the account tab's
        // menu item is tapped.
        return start(shadowOf(splash).nextStartedActivity).apply { tap(R.id.myAccountFlow) }
    }

    /**
     * Reads the NavHostFragment in frMainNavHost and returns its current destination id, or null
     * if there is none.
     */
    private fun Activity.currentDestination() =
        ((this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost) as NavHostFragment)
            .navController.currentDestination?.id

    @Test
    fun accountTabShowsTheSignedOutAccountWhoseSignInOpensTheSignInSheet() {
        val main = openAccountTab()

        // Signed out, the account shows the logged-out header and no logout button.
        assertTrue(main.shown(R.id.loggedOutHeader))
        assertFalse(main.shown(R.id.loggedInHeader))
        assertFalse(main.shown(R.id.btnLogout))
        assertEquals(app.getString(R.string.myaccount_login), main.findViewById<TextView>(R.id.btnLogin).text)
        // Nothing is bought through the billing stand-in, so the premium card offers a subscription.
        assertEquals(app.getString(R.string.settings_premium_member_text), main.findViewById<TextView>(R.id.btnPremium).text)

        // Signing in navigates inside the main graph to the auth container instead of starting
        // another activity.
        main.tap(R.id.logInButton)

        assertEquals(R.id.authContainerFragment, main.currentDestination())
    }

    @Test
    fun notificationsSwitchStoresTheChoice() {
        val main = openAccountTab()
        val switch = main.findViewById<CompoundButton>(R.id.switchNotifications)
        // Notifications start out switched on.
        assertTrue(switch.isChecked)

        // Tapping the row toggles the switch, and a fresh PrivacyPrefs instance reads the stored
        // choice back.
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
        // The args_type extra selects the page: 1 for terms, 0 for privacy. The -1 default would
        // show the extra is missing.
        assertEquals(1, terms.getIntExtra("args_type", -1))
        assertEquals(0, privacy.getIntExtra("args_type", -1))
    }

    @Test
    fun usPrivacyLinkOpensTheConsentFormWhoseChoiceTheAnalyticsGateReads() {
        // MainActivity takes this deep link itself. The class is set explicitly so start can build
        // it.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://usPrivacyOptOutForm")).setPackage(app.packageName)
        val main = start(link.setClassName(app, MainActivity::class.java.name))
        // The consent dialog is found by its simple class name among the nav host's child
        // fragments. single fails if there is none or more than one.
        val dialog = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
            .childFragmentManager.fragments.single { it.javaClass.simpleName == "UsPrivacyConsentDialog" }
        // Builds a fresh delegate chain over the preferences on each call, so it reads whatever is
        // stored at that moment.
        val gate = { ConsentDelegate(DefaultConsentRepository(PrefsConsentDataSource(app))).getConsentFlag().get() }

        dialog.requireView().findViewById<View>(R.id.btnOptOut).performClick()
        settle()

        // The exact string stored after opting out is compared, and the consent flag then reads
        // false.
        assertEquals("1-Y-", PrefsConsentDataSource(app).uspString)
        assertFalse(gate())
    }

    /**
     * Builds the activity this one started last.
     */
    private fun Activity.next(): Activity = start(shadowOf(this).nextStartedActivity)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun termsPageLoadsTheServedConfigsTermsAndShowsTheOfflineStateWhenItCannotLoad() {
        val terms = openAccountTab().apply { tap(R.id.btnTerms) }.next() as AppCompatActivity
        val webView = terms.findViewById<WebView>(R.id.webView)

        assertEquals(app.getString(R.string.myaccount_terms), terms.supportActionBar!!.title)
        // The WebView loads the terms URL from the served config.
        assertEquals("http://localhost:8080/terms", shadowOf(webView).lastLoadedUrl)

        // A page that finishes while the device is offline came from the cache: it counts as failed.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Calls the client the activity installed directly, the way a finished page load would.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://localhost:8080/terms")
        settle()

        // The failed load hides the WebView and shows the offline message in the general error
        // view.
        assertFalse(webView.isShown)
        assertEquals(app.getString(R.string.offline_text), terms.text(R.id.generalErrorMessage))
        assertTrue(terms.shown(R.id.generalErrorMessage))
    }

    @Test
    fun premiumCardOpensTheSubscriptionSheetWhosePurchaseStaysUnpaid() {
        val main = openAccountTab().apply { tap(R.id.btnPremium) }
        // The premium card opens the subscription sheet as a destination in the main graph.
        assertEquals(R.id.subscriptionDialogFragment, main.currentDestination())
        val sheet = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.frMainNavHost)!!
            .childFragmentManager.fragments.single { it is DialogFragment }.requireView()

        // A card for each of the served config's premium benefits.
        assertEquals(3, sheet.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpEntitlements).adapter!!.itemCount)
        // The offer's first child holds its text and the second is the purchase control.
        val offer = sheet.findViewById<android.view.ViewGroup>(R.id.subscriptionView)
        assertEquals(app.getString(R.string.subscription_offer_ad_free), (offer.getChildAt(0) as TextView).text)
        // No purchase completes, so the sheet replaces its offerings with its error layout.
        offer.getChildAt(1).performClick()
        settle()

        assertTrue(sheet.findViewById<View>(R.id.subscriptionErrorLayout).isShown)
        assertFalse(sheet.findViewById<View>(R.id.groupOfferings).isShown)
        // The error button closes the sheet and returns to the account tab, which still offers the
        // subscription.
        sheet.findViewById<View>(R.id.subscriptionErrorButton).performClick()
        settle()
        assertEquals(R.id.myAccountFlow, main.currentDestination())
        assertEquals(app.getString(R.string.settings_premium_member_text), main.text(R.id.btnPremium))
    }

    @Test
    fun remoteConfigScreenListsTheConfigTheAppHolds() {
        // Launched from main and then built from the recorded intent.
        val remoteConfig = openAccountTab().apply { RemoteConfigActivity.launch(this) }.next()

        assertEquals(RemoteConfigActivity::class.java, remoteConfig.javaClass)
        // The widget's first child holds one TextView per config entry, and one of them must read
        // region: "GB".
        val rows = remoteConfig.findViewById<android.view.ViewGroup>(R.id.activity_remote_config_widget).getChildAt(0) as android.view.ViewGroup
        assertTrue((0 until rows.childCount).any { (rows.getChildAt(it) as TextView).text == "region: \"GB\"" })
    }

    @Test
    fun newsDigestShowsItsHostedScreensMessages() {
        val digest = openAccountTab().apply { NewsDigestActivity.start(this) }.next() as NewsDigestActivity

        // The message comes from the activity and is read through the material library's snackbar
        // text id.
        digest.showSnackbar("Saved")
        settle()

        assertTrue(digest.shown(R.id.activity_news_digest))
        assertEquals("Saved", digest.text(com.google.android.material.R.id.snackbar_text))
    }

    @Test
    fun pushLinkOpensItsArticleInTheReader() {
        openAccountTab()
        // The payload carries an actions JSON whose deep_link points at an article.
        val push = PushMessage(mapOf("com.urbanairship.actions" to """{"deep_link": "reachpush://article/a100"}"""))

        // Opening the notification starts an intent recorded on the application. It is resolved to
        // an activity through the package manager and then built.
        UAirship.shared().pushManager.openNotification(app, push)
        val opened = shadowOf(app).nextStartedActivity
        val linkActivity = start(opened.setClassName(app, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name))

        // The link activity finishes itself after handing the link on.
        assertTrue(linkActivity is UAirshipDeepLinkActivity && linkActivity.isFinishing)
        // The activity it started opens the article wrapper destination.
        assertEquals(R.id.articleWrapperFragment, linkActivity.next().currentDestination())
    }

    @Test
    fun pushLinkOfAnotherKindOpensNothing() {
        openAccountTab()
        // A topic link is not handled: the link activity finishes without starting anything.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("reachpush://topic/news")).setPackage(app.packageName)

        val linkActivity = start(link.setClassName(app, UAirshipDeepLinkActivity::class.java.name))

        assertTrue(linkActivity.isFinishing)
        assertEquals(null, shadowOf(linkActivity).nextStartedActivity)
    }
}
