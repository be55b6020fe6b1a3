/*
 * Drives the real FirebaseAnalyticsRepositoryImpl under Robolectric and reads back what Firebase
 * passed on from the calls recorded on AppMeasurementDynamiteService. A @Before step resets cached
 * statics and adds the meta-data Firebase needs, so each test gets an instance bound to its own
 * application. Collaborators are reflection proxies that answer by method name. sent() waits for a
 * marker call so it knows Firebase's queue has drained. One test boots the app's own startup
 * providers against a local content server, to check that a stored sign-in reaches both Analytics
 * and Crashlytics.
 */
package app.analytics3

import ads.DefaultAdIdHelper
import advert.AdvertSetup
import android.os.Bundle
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.analytics.UserTypeTracker
import app.auth.LoginRadiusLoginActivityRepository
import app.auth.LoginRepository
import chartbeat.ChartbeatManager
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.android.gms.common.wrappers.Wrappers
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.UserInfo
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.solrodor.getreading.R
import com.solrodor.news.MirrorApp
import contentserver.ContentServer
import flavor.FlavorConfig
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import subscription.SubscriptionRepository
import tracking.AnalyticsParams
import tracking.GoogleAnalyticsBaseData

@RunWith(RobolectricTestRunner::class)
class FirebaseAnalyticsRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Answers each call from the map by method name, and Unit for the rest. */
    private inline fun <reified T> fake(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            if (method.name in answers) answers[method.name] else Unit
        } as T

    /**
     * Returns the declared field already made accessible, so private statics can be replaced or
     * set to null.
     */
    private fun staticField(type: Class<*>, name: String) =
        type.getDeclaredField(name).apply { isAccessible = true }

    @Before
    fun playServicesVersionInTheManifest() {
        // Play services keeps the first application it saw, its meta-data and its Firebase
        // Analytics for the process; each test has a new application, so all are made again.
        staticField(Wrappers::class.java, "zza").set(null, Wrappers().apply { zza(app) })
        // Each of these lines replaces or clears one cached static through reflection, so the next
        // lookup builds it again for this test's application.
        staticField(Class.forName("com.google.android.gms.common.internal.zzag"), "zzb").setBoolean(null, false)
        staticField(Class.forName("com.google.android.gms.internal.measurement.zzef"), "zzc").set(null, null)
        staticField(FirebaseAnalytics::class.java, "zza").set(null, null)
        // Firebase starts only with this meta-data, which the app's manifest does not declare yet.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", 12451000) }
        // Cleared after the resets so that only calls made during this test are read.
        AppMeasurementDynamiteService.calls.clear()
    }

    /**
     * The defaults describe a signed-out reader with no user info and the real ad-id helper. Tests
     * override login or advertSetup to vary the base params.
     */
    private fun repository(
        login: LoginRepository = fake(mapOf("isSignedIn" to false, "getUserInfoResult" to Ok(null))),
        advertSetup: AdvertSetup = DefaultAdIdHelper(app),
    ) = FirebaseAnalyticsRepositoryImpl(
        GoogleAnalyticsBaseData(),
        FirebaseAnalytics.getInstance(app),
        fake<FlavorConfig>(mapOf("getSiteName" to "mirror")),
        advertSetup,
        login,
    )

    /** What Firebase handed to Google Analytics, once its queue has run. */
    private fun sent(): List<String> {
        // Firebase runs its calls in order on one thread: this last one marks the end of the queue.
        FirebaseAnalytics.getInstance(app).setSessionTimeoutDuration(1)
        // calls fills from Firebase's worker thread, so this polls every 10 ms until the marker
        // appears or ten seconds pass. On timeout it returns whatever has arrived.
        val calls = AppMeasurementDynamiteService.calls
        val deadline = System.currentTimeMillis() + 10_000
        while (calls.none { it.name == "setSessionTimeoutDuration" } && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
        }
        // Each call becomes one string: setUserId becomes its id, setUserProperty becomes
        // name=value with the value unwrapped, and logEvent becomes its name plus the opened_url
        // parameter. All other calls, including the marker, are dropped.
        return calls.mapNotNull { call ->
            when (call.name) {
                "setUserId" -> "user id ${call.args[0]}"
                "setUserProperty" -> "${call.args[1]}=${ObjectWrapper.unwrap<Any>(call.args[2] as IObjectWrapper)}"
                "logEvent" -> "event ${call.args[1]} ${(call.args[2] as Bundle?)?.getString("opened_url")}"
                else -> null
            }
        }
    }

    /**
     * The installation id sits on a replayed flow, so the tracker can still read it after it was
     * emitted. The subscription fake always reports none.
     */
    private fun signInWithSso(repository: AnalyticsRepository, ssoUserId: String, installationId: String) {
        val installationIds = MutableSharedFlow<String>(replay = 1).apply { tryEmit(installationId) }
        val subscriptions = object : SubscriptionRepository {
            override fun hasActiveSubscription() = false
            override suspend fun refresh() {}
        }
        val tracker = SsoUserTracker(repository, ChartbeatManager(), installationIds, subscriptions, fake<UserTypeTracker>())
        // Crashlytics, called last, has no FirebaseApp here.
        runCatching { runBlocking { tracker.signInWithSso(ssoUserId, ssoUserId) } }
    }

    @Test
    fun anSsoSignInSetsTheUserAndItsLoginStateAsOneOrZero() {
        val repository = repository()
        // This first sent() drains the property calls made by the constructor, and the clear
        // leaves only the two sign-ins to compare.
        sent()
        AppMeasurementDynamiteService.calls.clear()
        signInWithSso(repository, "sso-1", "install-1")
        // An empty SSO id falls back to the installation id and reports the reader as logged out,
        // so is_logged_in is 0.
        signInWithSso(repository, "", "install-1")
        assertEquals(
            listOf(
                "user id sso-1", "logged_user_id=sso-1", "is_logged_in=1",
                "user id install-1", "logged_user_id=install-1", "is_logged_in=0",
            ),
            sent()
        )
    }

    @Test
    fun atTheAppsStartTheSignedInReadersIdReachesAnalyticsAndCrashlytics() = runBlocking {
        // Reads a provider field by name from the app's generated component, so the test shares
        // the instances the app's own startup will use.
        fun <T> graph(name: String): T = (app as MirrorApp).generatedComponent().let { component ->
            @Suppress("UNCHECKED_CAST")
            (component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component) as Provider<T>).get()
        }
        val api = graph<AuthenticationAPI>("authenticationApiProvider")
        // Registers an account and logs in through the app's API. Storing the tokens in the app's
        // login repository leaves the reader signed in when startup runs.
        val uid = api.register("reader@example.com", "secret1", "Ann Reader")
        val tokens = (LoginRadiusLoginActivityRepository(api).login(LoginParams("reader@example.com", "secret1", false)) as Ok).value
        graph<LoginRepository>("authRepositoryProvider").storeTokens(tokens.accessToken, tokens.refreshToken)

        // App Startup keeps the application it started first for the process, so it starts afresh here
        // and is left to start afresh after.
        val appInitializer = staticField(AppInitializer::class.java, "sInstance")
        // The local content server answers on the app's base URL while startup runs, and use
        // closes it when the block ends.
        ContentServer(app.getString(R.string.base_url)).use {
            appInitializer.set(null, null)
            // As at process start: Firebase's provider, then App Startup's.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            // Startup work finishes asynchronously, so this polls every 200 ms for up to fifteen
            // seconds until Crashlytics holds the registered uid.
            val deadline = System.currentTimeMillis() + 15_000
            while (crashlyticsUserId() != uid && System.currentTimeMillis() < deadline) Thread.sleep(200)
            appInitializer.set(null, null)
        }
        // Only the last three calls are compared, since startup may send other calls before them.
        assertEquals(listOf("user id $uid", "logged_user_id=$uid", "is_logged_in=1"), sent().takeLast(3))
        // Crashlytics, told last, keeps it for its crash reports.
        assertEquals(uid, crashlyticsUserId())
    }

    /**
     * Reaches the user id through the Crashlytics instance's private core and controller fields
     * and its non-public getUserMetadata method. It returns whatever getUserId gives, possibly
     * null.
     */
    private fun crashlyticsUserId(): Any? {
        fun Any.read(field: String) = javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this)
        val controller = FirebaseCrashlytics.getInstance().read("core").read("controller")
        val metadata = controller.javaClass.getDeclaredMethod("getUserMetadata").apply { isAccessible = true }.invoke(controller)
        return metadata.javaClass.getMethod("getUserId").invoke(metadata)
    }

    @Test
    fun eachNewInstanceResetsTheDebugAndTestProperties() {
        repository()
        // Building the repository alone sets both properties to 0, and nothing else is expected in
        // the queue.
        assertEquals(listOf("debug_enabled=0", "test_enabled=0"), sent())
    }

    @Test
    fun eventsGoToFirebaseAsTheyAre() {
        val repository = repository()
        sent()
        AppMeasurementDynamiteService.calls.clear()
        // The bundle is passed through untouched, so opened_url appears exactly as given.
        repository.logEvent("webview_opened", Bundle().apply { putString("opened_url", "https://example.com/a") })
        assertEquals(listOf("event webview_opened https://example.com/a"), sent())
    }

    @Test
    fun baseParamsCarryTheLastPageTheAdvertisingIdTheLoginAndTheUser() = runBlocking {
        // Replayed so that the repository can read the latest advertising id whenever it collects.
        val advertisingIds = MutableSharedFlow<String>(replay = 1).apply { tryEmit("ad-1") }
        val repository = repository(
            login = fake(mapOf("isSignedIn" to true, "getUserInfoResult" to Ok(UserInfo("u-7", null, null, emptyList())))),
            advertSetup = fake(mapOf("observeAdUnitIds" to advertisingIds)),
        )
        val state = AnalyticsParams(Bundle())
        // Worked: the site name and the state name are joined as "mirror:home" for page_name, and
        // current_section stays empty. "home" is also kept as the current page that the base
        // params report below.
        repository.trackState("home", state)
        assertEquals("mirror:home", state.toBundle().getString("page_name"))
        assertEquals("", state.toBundle().getString("current_section"))

        // Worked: a signed-in login maps login_status to "1", and the user info id "u-7" becomes
        // user_id.
        val base = repository.buildBaseParams().toBundle()
        assertEquals(
            listOf("home", "ad-1", "1", "u-7"),
            listOf("current_page", "advertising_id", "login_status", "user_id").map { base.getString(it) }
        )
    }

    @Test
    fun withoutPlayServicesOrUserInfoTheBaseParamsHaveNoAdvertisingIdAndAnEmptyUser() = runBlocking {
        val adIdHelper = DefaultAdIdHelper(app)
        // The fetch is not expected to yield an id without Play services. runCatching keeps any
        // failure from ending the test, so the helper is left with no id.
        runCatching { withContext(Dispatchers.IO) { adIdHelper.fetchAdvertisingId() } }
        val repository = repository(
            login = fake(mapOf("isSignedIn" to false, "getUserInfoResult" to Err(IllegalStateException("offline")))),
            advertSetup = adIdHelper,
        )
        // With no page tracked, current_page is absent; a failed user info gives an empty user_id;
        // and signed out gives "0".
        val base = repository.buildBaseParams().toBundle()
        assertNull(base.getString("current_page"))
        assertNull(base.getString("advertising_id"))
        assertEquals("0", base.getString("login_status"))
        assertEquals("", base.getString("user_id"))
    }
}
