/*
 * Runs the app's sign-in and account flows end to end under Robolectric. Each test starts at the
 * onboarding's sign-in sheet and drives it by tapping and typing, then checks error texts, shown
 * screens and the session. The graph's AuthenticationAPI keeps registered accounts and records
 * every e-mail it sends. The tests follow the links in those e-mails by opening MainActivity on
 * them. Graph objects are read by reflection on the generated Hilt component, so the tests see the
 * same singletons the screens use. settle runs pending main-thread work between steps.
 */
package com.jaltevio.auth.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.InitializationProvider
import app.auth.AccountRepository
import app.auth.LoginRadiusLoginActivityRepository
import app.auth.LoginRadiusLoginRepository
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationSuccessFragment
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountDialogFragment
import com.jaltevio.auth.ui.deleteaccount.DeletedAccountNotificationDialog
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragment
import com.jaltevio.main.ui.main.MainActivity
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.response.AsyncHandler
import com.loginradius.androidsdk.response.LoginData
import com.solrodor.getreading.R
import com.solrodor.news.MirrorApp
import contentserver.ContentServer
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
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
 * The sign-in sheet's flows as a new reader goes through them: the app started as the launcher
 * starts it, the sheet opened from the onboarding, the LoginRadius stand-in of the app's graph
 * behind it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowsTest {
    /**
     * The application's own class is needed for generatedComponent, which graph reads.
     */
    private val app = RuntimeEnvironment.getApplication() as MirrorApp
    private lateinit var server: ContentServer
    /**
     * The launcher's activity, which hosts the sheet in its nav host and starts MainActivity after
     * sign-in.
     */
    private lateinit var splash: Activity

    @Before
    fun openSheet() {
        // Binding to the podcast service fails, the local content server answers the app's base
        // URL, and the startup initializers run before any activity is built.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.jaltevio.podcast.service.PodcastsService"))
        server = ContentServer(app.getString(R.string.base_url))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        splash = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        settle()
        // The welcome's continue, then next, lead to the sign-in sheet that every test starts
        // from.
        tap(R.id.onboardingWelcomeContinue)
        tap(R.id.btnNext)
    }

    @After
    fun stopServer() = server.close()

    /**
     * Runs only tasks already due, without moving the looper clock, with short real sleeps between
     * rounds so background work can finish.
     */
    private fun settle() = repeat(40) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }

    /** The graph's singleton of that name, as the app's screens get it. */
    private fun <T> graph(name: String): T = app.generatedComponent().let { component ->
        @Suppress("UNCHECKED_CAST")
        (component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    /**
     * Null once the sheet has closed, which the tests assert after close, sign-in and register's
     * back. singleOrNull also gives null if two sheets were present.
     */
    private val sheet: AuthContainerFragment?
        get() = (splash as androidx.fragment.app.FragmentActivity).supportFragmentManager.primaryNavigationFragment
            ?.let { it as NavHostFragment }?.childFragmentManager?.fragments?.filterIsInstance<AuthContainerFragment>()?.singleOrNull()

    /**
     * Throws when no sheet is shown, unlike tap, which falls back to the activity.
     */
    private fun view(id: Int): View = sheet!!.requireView().findViewById(id)

    /**
     * Searches the sheet first, then the activity, so onboarding buttons can be tapped before the
     * sheet exists; every tap is followed by settle.
     */
    private fun tap(id: Int) {
        (sheet?.view?.findViewById(id) ?: splash.findViewById<View>(id)).performClick()
        settle()
    }

    private fun type(id: Int, text: String) = (view(id) as TextInputLayout).editText!!.setText(text)

    /**
     * Null when the layout shows no error.
     */
    private fun error(id: Int) = (view(id) as TextInputLayout).error?.toString()

    /** The main screen opened on a link, as a tap on it in an e-mail opens it. */
    private fun open(link: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get().also { settle() }

    /**
     * Lists each fragment followed by all its descendants, depth-first.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /**
     * Fails unless exactly one fragment of that type is anywhere in the activity.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T = supportFragmentManager.all().filterIsInstance<T>().single()

    /**
     * Read anew on each use by the component's field name at run time, so a renamed binding fails
     * only when the test runs.
     */
    private val session get() = graph<LoginRadiusLoginRepository>("authRepositoryProvider")

    /**
     * The link tapped while the reader, registered and signed in, has the main screen open (its
     * start ends any earlier session).
     */
    private fun openSignedIn(api: AuthenticationAPI, link: String): MainActivity {
        // The order matters: the activity first, then login, then the link through newIntent to
        // that running activity rather than to a new one.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        api.login("reader@example.com", "secret1", object : AsyncHandler<LoginData> {
            // runBlocking makes storing the tokens and loading the user finish before the callback
            // returns.
            override fun onSuccess(data: LoginData) = runBlocking { session.storeTokens(data.accessToken, data.refreshToken); session.loadUser() }
            override fun onFailure(error: Throwable, errorcode: String) = throw AssertionError(error.message)
        })
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        settle()
        return main.get()
    }

    /**
     * Registers the test account in the graph's API and returns that API.
     */
    private fun registered() = graph<AuthenticationAPI>("authenticationApiProvider").apply { register("reader@example.com", "secret1", "Ann Reader") }

    private fun verificationLink(api: AuthenticationAPI): String {
        runBlocking { graph<AccountRepository>("accountRepositoryProvider").resendVerification("reader@example.com") }
        // Sent e-mails are kept as address and link pairs; the last one is the verification e-mail
        // just resent.
        return api.sentEmails.last().second
    }

    @Test
    fun theSheetOffersRegisterSignInAndTheListedGoogleWhoseTapStartsItsSignInAndCloseDismissesIt() {
        assertTrue(view(R.id.registerButton).isShown)
        assertTrue(view(R.id.googleButton).isShown)
        // Google sign-in is only recorded by the graph's login data source, as lastSocialLogin;
        // close then removes the sheet.
        tap(R.id.googleButton)
        assertEquals(social.SocialLoginProvider.GOOGLE, graph<LoginRadiusLoginActivityRepository>("authDataSourceProvider").lastSocialLogin)

        tap(R.id.ivClose)
        assertEquals(null, sheet)
    }

    @Test
    fun theVerificationLinkConfirmsTheAccountOfASignedOutReaderOnceThenTellsTheLinkIsUsed() {
        val api = registered()
        val link = verificationLink(api)

        // The first opening of the link verifies the account, shown by the account-created screen
        // and by the emailVerified flag at login.
        val main = open(link)
        val created = main.shown<EmailVerificationAccountCreatedFragment>().requireView()
        api.login("reader@example.com", "secret1", object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) = assertTrue(data.profile.emailVerified)
            override fun onFailure(error: Throwable, errorcode: String) = throw AssertionError(error.message)
        })
        created.findViewById<View>(R.id.button).performClick()
        assertTrue(main.isFinishing)

        // The same link opened again gets the already-used error screen with its okay button.
        val used = open(link).shown<EmailVerificationErrorWithSingleButtonFragment>().requireView()
        assertEquals(app.getString(R.string.trinity_mirror_verification_already_used_link_title), used.findViewById<TextView>(R.id.title).text)
        assertEquals(app.getString(R.string.trinity_mirror_verification_button_okay), used.findViewById<TextView>(R.id.button).text)
    }

    @Test
    fun verifyingWhileSignedInShowsSuccessAndTheSessionSeesTheAccountVerified() {
        val api = registered()
        val main = openSignedIn(api, verificationLink(api))

        // shown fails unless the success screen is present exactly once.
        main.shown<EmailVerificationSuccessFragment>()
        assertTrue(session.isVerified())
    }

    @Test
    fun deleteAccountWantsTheAccountsAddressThenDeletesItSignsOutAndShowsTheNotice() {
        val api = registered()
        val main = openSignedIn(api, "reachapp://deleteAccount")
        val dialog = main.shown<DeleteAccountDialogFragment>().requireView()
        fun delete(email: String) {
            dialog.findViewById<TextInputLayout>(R.id.emailInputLayout).editText!!.setText(email)
            dialog.findViewById<View>(R.id.deleteButton).performClick()
            settle()
        }

        // A different address is refused with an error, and the session stays signed in.
        delete("other@example.com")
        assertEquals("The email address is not the account's", dialog.findViewById<TextInputLayout>(R.id.emailInputLayout).error)
        assertTrue(session.isSignedIn())

        // The account's own address with a capital first letter is accepted, so the comparison
        // ignores case. The account is deleted, the session signs out and the notice dialog shows.
        delete("Reader@example.com")
        assertFalse(session.isSignedIn())
        assertTrue(main.shown<DeletedAccountNotificationDialog>().requireDialog().isShowing)
        // A later login fails with the unknown-address code, so the account is gone from the API.
        api.login("reader@example.com", "secret1", object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) = throw AssertionError("the account is still there")
            override fun onFailure(error: Throwable, errorcode: String) = assertEquals(AuthenticationAPI.ERROR_UNKNOWN_EMAIL, errorcode)
        })
    }

    @Test
    fun emailSignInRefusesAWrongPasswordThenSignsInClosesTheSheetAndTheAccountTabSignsOut() {
        graph<AuthenticationAPI>("authenticationApiProvider").register("reader@example.com", "secret1", "Ann Reader")
        // The first tap opens the e-mail form from the sheet; the second submits that form empty.
        tap(R.id.loginButton)

        tap(R.id.loginButton)
        assertEquals("The email address is not registered", error(R.id.emailInputLayout))
        type(R.id.emailInputLayout, "reader@example.com")
        type(R.id.passwordInputLayout, "wrong")
        // A wrong password is refused, and the session stays signed out.
        tap(R.id.loginButton)
        assertEquals("The password is invalid", error(R.id.emailInputLayout))
        assertFalse(graph<LoginRadiusLoginRepository>("authRepositoryProvider").isSignedIn())

        type(R.id.passwordInputLayout, "secret1")
        tap(R.id.loginButton)

        assertTrue(session.isSignedIn())
        assertEquals(null, sheet)
        // A successful sign-in closes the sheet and starts MainActivity. The splash's shadow
        // records that start, and the intent is built below.
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)

        // The main screen it opens: the Account tab shows the reader signed in, and its sign-out signs out.
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get().also { settle() }
        main.findViewById<View>(R.id.myAccountFlow).performClick().also { settle() }
        assertTrue(main.findViewById<View>(R.id.loggedInHeader).isShown)
        main.findViewById<View>(R.id.btnLogout).performClick().also { settle() }
        assertFalse(session.isSignedIn())
        assertTrue(main.findViewById<View>(R.id.loggedOutHeader).isShown)
    }

    @Test
    fun forgotPasswordSendsTheResetLinkToAKnownAddressOnly() {
        val api = graph<AuthenticationAPI>("authenticationApiProvider")
        api.register("reader@example.com", "secret1", "Ann Reader")
        tap(R.id.loginButton)
        type(R.id.emailInputLayout, "nobody@example.com")
        // The address already typed is carried over to the forgotten-password form.
        tap(R.id.forgotPasswordButton)

        assertEquals("nobody@example.com", (view(R.id.emailInputLayout) as TextInputLayout).editText!!.text.toString())
        // An unknown address gets an error. A registered one clears it, shows the sent
        // confirmation and sends a single e-mail with an update-password link.
        tap(R.id.resetPasswordButton)
        assertEquals("The email address is not registered", error(R.id.emailInputLayout))

        type(R.id.emailInputLayout, "reader@example.com")
        tap(R.id.resetPasswordButton)
        assertEquals(null, error(R.id.emailInputLayout))
        assertTrue(view(R.id.resetPasswordSent).isShown)
        assertTrue(api.sentEmails.single().second.startsWith("reachapp://updatePassword?token="))

        // Back returns to the sign-in form with its password field.
        tap(R.id.backToLoginButton)
        assertTrue(view(R.id.passwordInputLayout).isShown)
    }

    @Test
    fun registerCreatesTheAccountThenShowsItsAddressAndResendsTheVerificationEmail() {
        val api = graph<AuthenticationAPI>("authenticationApiProvider")
        api.register("taken@example.com", "secret1", "Known Reader")
        tap(R.id.registerButton)

        // Errors come one at a time in this order: invalid address, missing password, then an
        // address already taken. Only after all three is the account created.
        type(R.id.nameInputLayout, "Ann Reader")
        type(R.id.emailInputLayout, "not-an-address")
        tap(R.id.registerButton)
        assertEquals("The email address is invalid", error(R.id.emailInputLayout))
        type(R.id.emailInputLayout, "reader@example.com")
        tap(R.id.registerButton)
        assertEquals("The password is required", error(R.id.emailInputLayout))
        type(R.id.passwordInputLayout, "secret1")
        type(R.id.emailInputLayout, "taken@example.com")
        tap(R.id.registerButton)
        assertEquals("The email address is already registered", error(R.id.emailInputLayout))

        type(R.id.emailInputLayout, "reader@example.com")
        tap(R.id.registerButton)

        // The confirmation shows the new address and exactly one verification e-mail went to it;
        // resend adds a second, and back closes the sheet.
        assertEquals("reader@example.com", (view(R.id.emailText) as TextView).text.toString())
        assertEquals(listOf("reader@example.com"), api.sentEmails.map { it.first })
        assertTrue(api.sentEmails.single().second.startsWith("reachapp://emailVerification?token="))
        tap(R.id.resendButton)
        assertEquals(2, api.sentEmails.size)
        tap(R.id.backButton)
        assertEquals(null, sheet)
    }

    @Test
    fun theResetLinkOpensUpdatePasswordWhichChecksBothFieldsThenSetsTheNewPasswordOnce() {
        val api = graph<AuthenticationAPI>("authenticationApiProvider")
        api.register("reader@example.com", "secret1", "Ann Reader")
        // The reset e-mail is sent through the account repository, and its link is the only e-mail
        // the API has sent.
        runBlocking { graph<AccountRepository>("accountRepositoryProvider").sendPasswordResetEmail("reader@example.com") }
        val link = api.sentEmails.single().second
        // The link tapped in the e-mail opens the main screen on it.
        fun openLink(): View {
            // Each call opens a new MainActivity on the same link and returns the
            // UpdatePasswordFragment's view; the second call checks the link after it was used.
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            settle()
            return (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.fragments
                .filterIsInstance<UpdatePasswordFragment>().single().requireView()
        }

        val sheet = openLink()
        fun field(id: Int) = sheet.findViewById<TextInputLayout>(id)
        fun submit() = sheet.findViewById<View>(R.id.btnUpdatePassword).performClick().also { settle() }

        // Submitting empty marks both fields as required.
        submit()
        assertEquals("This field is required", field(R.id.tilPassword).error)
        assertEquals("This field is required", field(R.id.tilConfirmPassword).error)
        field(R.id.tilPassword).editText!!.setText("Secret22")
        // Typing alone updates the rules list: tvPwdValidation4 is activated for this password
        // before any submit.
        assertTrue(sheet.findViewById<View>(R.id.tvPwdValidation4).isActivated)
        field(R.id.tilConfirmPassword).editText!!.setText("Secret23")
        submit()
        // A differing confirmation is refused on the confirmation field.
        assertEquals("The passwords do not match", field(R.id.tilConfirmPassword).error)

        field(R.id.tilConfirmPassword).editText!!.setText("Secret22")
        // Matching passwords succeed: the done button shows, the error clears, and the API accepts
        // the new password at login.
        submit()
        assertTrue(sheet.findViewById<View>(R.id.btnDone).isShown)
        assertEquals(null, field(R.id.tilPassword).error)
        api.login("reader@example.com", "Secret22", object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) = Unit
            override fun onFailure(error: Throwable, errorcode: String) = throw AssertionError(error.message)
        })

        sheet.findViewById<View>(R.id.btnDone).performClick()
        settle()
        // Opening the link again and submitting a valid pair shows only the close button, since
        // the password can be set once per link.
        val used = openLink()
        used.findViewById<TextInputLayout>(R.id.tilPassword).editText!!.setText("Other333")
        used.findViewById<TextInputLayout>(R.id.tilConfirmPassword).editText!!.setText("Other333")
        used.findViewById<View>(R.id.btnUpdatePassword).performClick()
        settle()
        assertTrue(used.findViewById<View>(R.id.btnClose).isShown)
    }

    @Test
    fun theAccountDeletedLinkShowsTheNoticeWhichOkCloses() {
        // The notice is a dialog fragment opened from the link and found among the nav host's
        // children; OK removes it.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("reachapp://deletedAccountNotification"))).setup().get()
        settle()
        val notice = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<DeletedAccountNotificationDialog>().single()
        assertTrue(notice.requireDialog().isShowing)

        notice.requireView().findViewById<View>(R.id.dialogOkButton).performClick()
        settle()
        assertFalse(notice.isAdded)
    }
}
