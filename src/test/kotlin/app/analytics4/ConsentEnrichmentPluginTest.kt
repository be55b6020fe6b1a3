/*
 * Runs ConsentEnrichmentPlugin.execute on one event for each consent type and checks the result.
 * Both types get the default params merged over the event's own properties. The consented type
 * also has login and subscription user properties added to its own, and the unconsented type loses
 * its user properties. The factory wires the plugin with providers whose config and login answers
 * are fixed, so the expected maps can be written out in full.
 */
package app.analytics4

import android.content.Context
import app.analytics.ArticleMetadata
import app.auth.LoginRepository
import app.config.SubscriptionStatus
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.BaseEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.SubscriptionRepository
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ConsentEnrichmentPluginTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Method names missing from answers throw NoSuchElementException.
     */
    private inline fun <reified T> answering(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            mapOf(*answers).getValue(method.name)
        } as T

    private val factory = ConsentEnrichmentPluginFactory { amplitude, consentType ->
        ConsentEnrichmentPlugin(
            amplitude,
            consentType,
            AppParamsProvider(
                answering<ArticleMetadata>("getShareUrl" to "News App"),
                answering<SubscriptionStatus>("getPlatform" to "android", "getOfferCode" to "example.com")
            ),
            UserPropertiesProvider(
                answering<LoginRepository>("isSignedIn" to true),
                object : SubscriptionRepository {
                    override fun hasActiveSubscription() = false
                    override suspend fun refresh() {}
                }
            )
        )
    }

    /**
     * Each Amplitude gets the consent type's name as its instanceName, so the two consent types
     * never share an instance, and stays offline.
     */
    private fun enrich(consentType: ConsentType): BaseEvent {
        val amplitude = Amplitude(Configuration("key", context).apply { instanceName = consentType.name; offline = true })
        val event = BaseEvent().apply {
            eventType = "article viewed"
            // The event's own "domain" is overwritten by the config's domain, while "id" passes
            // through unchanged.
            eventProperties = mutableMapOf("domain" to "old", "id" to "a1")
            userProperties = mutableMapOf("plan" to "annual")
        }
        return factory.create(amplitude, consentType).execute(event)
    }

    private val defaults = mapOf("cms platform" to "android", "domain" to "example.com", "application name" to "News App")

    @Test
    fun consentedEventsGetTheDefaultParamsAndUserProperties() {
        val event = enrich(ConsentType.CONSENTED)
        // Map equality ignores order, so the defaults plus the unchanged id must make up the whole
        // property map.
        assertEquals(defaults + ("id" to "a1"), event.eventProperties)
        assertEquals(
            mapOf("plan" to "annual", "login status" to "logged in", "subscription status" to "not subscribed"),
            event.userProperties
        )
    }

    @Test
    fun unconsentedEventsGetTheDefaultParamsButLoseTheirUserProperties() {
        val event = enrich(ConsentType.UNCONSENTED)
        assertEquals(defaults + ("id" to "a1"), event.eventProperties)
        // The user properties become null, not an emptied map.
        assertNull(event.userProperties)
    }

    @Test
    fun anEventWithoutPropertiesGetsAMapOfTheDefaults() {
        val amplitude = Amplitude(Configuration("key", context).apply { instanceName = "empty"; offline = true })
        // With eventProperties never set, the plugin still produces a map holding just the
        // defaults.
        val event = factory.create(amplitude, ConsentType.UNCONSENTED).execute(BaseEvent().apply { eventType = "app opened" })
        assertEquals(defaults, event.eventProperties)
    }
}
