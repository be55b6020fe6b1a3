/*
 * Runs DefaultOzoneSdkManager against the real Prebid statics. Consent comes from a repository
 * over default shared preferences, and the subscription status is a proxy over a mutable Config.
 * Prebid's state is static, so @Before clears it by reflection, and the tests build several
 * managers in turn to see what each initialize changes.
 */
package ads.ozone

import android.content.Context
import android.content.SharedPreferences
import app.config.SubscriptionStatus
import androidx.preference.PreferenceManager
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

// The ad SDK keeps its state for the whole run, so the test that needs it uninitialised runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class DefaultOzoneSdkManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Unconfined plus its own Job: launched work starts on the calling thread, and tearDown
     * cancels all of it.
     */
    private val appScope = CoroutineScope(Dispatchers.Unconfined + Job())

    /**
     * Mutable, so a test can change restored or host between initialize calls; the proxy reads it
     * on every call.
     */
    private class Config(var restored: Boolean, var host: String)

    // The subscription status answers isRestored and the site domain (offerCode) from the Config.
    private fun Config.status() = Proxy.newProxyInstance(
        SubscriptionStatus::class.java.classLoader, arrayOf(SubscriptionStatus::class.java)
    ) { _, method, _ -> if (method.name == "isRestored") restored else host } as SubscriptionStatus

    /**
     * Stores a TC string with gdprApplies set to 1 under the IAB keys in default preferences;
     * commit writes synchronously.
     */
    private fun storeConsent(tcString: String) {
        prefs.edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", tcString)
            .commit()
    }

    private fun manager(config: Config, consent: DefaultConsentRepository) =
        DefaultOzoneSdkManager(context, config.status(), consent, appScope, Dispatchers.Unconfined)

    // Tests that start the app set the ad SDK up; these need it as a new process has it.
    @Before
    fun freshAdSdk() {
        // sdkInitialized is a private static field, hence the reflection and the null receiver.
        PrebidMobile::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        // Sets every static field of TargetingParams to null, so values from an earlier test read
        // as null.
        TargetingParams::class.java.declaredFields.filter { Modifier.isStatic(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(null, null) }
    }

    @After
    fun tearDown() = appScope.cancel()

    @Test
    fun a_consentReachesPrebidOnlyAfterSetUp() = runBlocking {
        storeConsent("CPfirst")
        val consent = DefaultConsentRepository(PrefsConsentDataSource(context))
        val config = Config(restored = false, host = "www.example.com")

        // Before the config is restored nothing is set up, and consent updates are dropped.
        manager(config, consent).initialize()
        storeConsent("CPsecond")
        consent.updateConsent()
        assertFalse(PrebidMobile.isSdkInitialized())
        assertNull(TargetingParams.getGDPRConsentString())

        // A second manager, over the now restored config and the same repository, does the real
        // setup.
        config.restored = true
        val manager = manager(config, consent)
        manager.initialize()
        assertTrue(manager.isPrebidInitialized())
        assertEquals("example.com", TargetingParams.getDomain())
        assertEquals(context.packageName, TargetingParams.getBundleName())
        // CPsecond, which the repository took in while nothing was set up, is applied at setup.
        assertEquals("CPsecond", TargetingParams.getGDPRConsentString())
        assertEquals(true, TargetingParams.isSubjectToGDPR())

        storeConsent("CPthird")
        consent.updateConsent()
        assertEquals("CPthird", TargetingParams.getGDPRConsentString())
    }

    @Test
    fun b_aSecondSetUpOnlyRefreshesTheDomain() = runBlocking {
        val consent = DefaultConsentRepository(PrefsConsentDataSource(context))
        val config = Config(restored = true, host = "www.example.com")
        manager(config, consent).initialize()

        // A value set between the two setups, to show that the second setup leaves it alone.
        TargetingParams.setOmidPartnerName("Other")
        config.host = "www.news.test"
        manager(config, consent).initialize()
        assertEquals("news.test", TargetingParams.getDomain())
        assertEquals("Other", TargetingParams.getOmidPartnerName())
    }

    @Test
    fun c_aMissingConsentIsNotPassedOn() = runBlocking {
        TargetingParams.setGDPRConsentString("CPkept")
        val consent = DefaultConsentRepository(PrefsConsentDataSource(context))
        manager(Config(restored = true, host = "example.com"), consent).initialize()
        assertNull(consent.privacyString.value)
        assertEquals("CPkept", TargetingParams.getGDPRConsentString())
    }
}
