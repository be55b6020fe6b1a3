/*
 * Covers AmplitudeProviderImpl, which holds one Amplitude instance per ConsentType. The
 * unconsented instance is built when the provider is constructed and the consented one on its
 * first request, and each goes through the ConsentEnrichmentPluginFactory. The test factory
 * switches every instance offline and records each instance with its consent type in attached, so
 * the tests can see when instances are created and in what order. API keys come from string
 * resources, the debug key replaces both in a debuggable app, and the tracking options differ by
 * consent type.
 */
package app.analytics4

import android.content.Context
import android.content.pm.ApplicationInfo
import app.R
import app.analytics.AnalyticsConfig
import app.auth.LoginRepository
import app.config.SubscriptionStatus
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.SubscriptionRepository
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AmplitudeProviderImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Any method not named in answers, including equals, hashCode and toString, throws
     * NoSuchElementException from getValue.
     */
    private inline fun <reified T> answering(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            mapOf(*answers).getValue(method.name)
        } as T

    /**
     * Filled by the factory in creation order, and empty until a provider is built.
     */
    private val attached = mutableListOf<Pair<Amplitude, ConsentType>>()

    private val factory = ConsentEnrichmentPluginFactory { amplitude, consentType ->
        // Nothing leaves the test: the instances are kept offline.
        amplitude.configuration.offline = true
        attached += amplitude to consentType
        ConsentEnrichmentPlugin(
            amplitude,
            consentType,
            AppParamsProvider(
                AnalyticsConfig(context),
                answering<SubscriptionStatus>("getPlatform" to "android", "getOfferCode" to "example.com")
            ),
            UserPropertiesProvider(
                answering<LoginRepository>("isSignedIn" to false),
                object : SubscriptionRepository {
                    override fun hasActiveSubscription() = false
                    override suspend fun refresh() {}
                }
            )
        )
    }

    /**
     * Each call builds a new provider, which at once adds the unconsented instance to attached.
     */
    private fun provider() = AmplitudeProviderImpl(context, AnalyticsConfig(context), factory)

    private val Amplitude.apiKey get() = configuration.apiKey

    @Test
    fun eachConsentTypeHasItsOwnKeyAndTheConsentedInstanceIsBuiltOnceOnDemand() {
        val provider = provider()
        // Right after construction, only the unconsented instance has gone through the factory.
        assertEquals(listOf(ConsentType.UNCONSENTED), attached.map { it.second })

        val unconsented = provider.amplitudeFor(ConsentType.UNCONSENTED)
        assertEquals(context.getString(R.string.amplitude_unconsented_api_key), unconsented.apiKey)
        assertSame(attached[0].first, unconsented)

        val consented = provider.amplitudeFor(ConsentType.CONSENTED)
        assertEquals(context.getString(R.string.amplitude_api_key), consented.apiKey)
        assertNotSame(unconsented, consented)
        // A repeat request returns the cached instance without calling the factory again, as the
        // final list shows.
        assertSame(consented, provider.amplitudeFor(ConsentType.CONSENTED))
        assertEquals(listOf(ConsentType.UNCONSENTED, ConsentType.CONSENTED), attached.map { it.second })
    }

    @Test
    fun aDebugBuildSendsBothConsentTypesToTheDebugKey() {
        // Set before provider() is called, so both instances, including the consented one built
        // later on demand, are created in a debuggable app.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val provider = provider()
        val debugKey = context.getString(R.string.amplitude_debug_api_key)
        assertEquals(debugKey, provider.amplitudeFor(ConsentType.UNCONSENTED).apiKey)
        assertEquals(debugKey, provider.amplitudeFor(ConsentType.CONSENTED).apiKey)
    }

    @Test
    fun onlyTheUnconsentedInstanceDropsTheIdentifyingFields() {
        val provider = provider()
        // The cast to the Android Configuration gives access to trackingOptions.
        val unconsented = provider.amplitudeFor(ConsentType.UNCONSENTED).configuration as Configuration
        val consented = provider.amplitudeFor(ConsentType.CONSENTED).configuration as Configuration
        with(unconsented.trackingOptions) {
            assertFalse(shouldTrackAdid())
            assertFalse(shouldTrackIpAddress())
            assertFalse(shouldTrackDeviceModel())
            assertTrue(shouldTrackPlatform())
            assertTrue(shouldTrackVersionName())
        }
        assertTrue(consented.trackingOptions.shouldTrackAdid())
    }
}
