/*
 * Tests how DefaultAmplitudeRepository chooses between two Amplitude instances, one per consent
 * type, and how AmplitudeTracker routes events through it. RecordingAmplitude is a real offline
 * Amplitude that counts reset calls and records the events reaching a destination plugin. Consent
 * changes and event delivery happen off the test thread, so the tests poll with waitFor before
 * asserting. Consent comes from the real preference-backed repository and is changed through
 * setConsent.
 */
package app.analytics4

import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.DestinationPlugin
import consent.DefaultConsentRepository
import consent.PrefsConsentDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AmplitudeConsentTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A real, offline Amplitude that counts its resets and keeps the events that reach its destinations.
     */
    private class RecordingAmplitude(context: Context, name: String) :
        Amplitude(Configuration("key-$name", context).apply { instanceName = name; offline = true }) {
        // Volatile because the test thread polls this count while resets may run elsewhere after a
        // consent change.
        @Volatile var resets = 0
        // A copy-on-write list because the plugin adds from Amplitude's pipeline while the test
        // thread reads it.
        val tracked = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Map<String, Any?>?>>()

        init {
            add(object : DestinationPlugin() {
                override fun track(payload: BaseEvent): BaseEvent {
                    // Amplitude's own session events are left out.
                    if (!payload.eventType.startsWith("session_")) tracked.add(payload.eventType to payload.eventProperties)
                    // Returning the payload unchanged leaves Amplitude's own pipeline as it is.
                    return payload
                }
            })
        }

        override fun reset(): Amplitude {
            // Counts each reset, then delegates so the real instance still clears its state.
            resets++
            return super.reset()
        }
    }

    /**
     * An inner class so it can use the test's context. Each Provider makes its own pair of
     * instances, so reset counts and events never carry over between tests.
     */
    private inner class Provider : AmplitudeProvider {
        val consented = RecordingAmplitude(context, "consented")
        val unconsented = RecordingAmplitude(context, "unconsented")
        override fun amplitudeFor(type: ConsentType): Amplitude =
            if (type == ConsentType.CONSENTED) consented else unconsented
    }

    /**
     * Polls every 10 ms for up to ten seconds and returns without error on timeout, leaving the
     * assertion that follows to fail.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /**
     * Only true calls setConsent; false leaves the stored preferences as they are, which these
     * tests rely on reading as unconsented.
     */
    private fun consentRepository(consented: Boolean) =
        DefaultConsentRepository(PrefsConsentDataSource(context)).apply { if (consented) setConsent(true) }

    @Test
    fun startingStateChoosesTheInstanceAndResetsOnlyTheUnconsentedOne() {
        val consentedProvider = Provider()
        val consented = DefaultAmplitudeRepository(consentedProvider, consentRepository(true))
        assertSame(consentedProvider.consented, consented.current())
        // Starting consented leaves the consented instance unreset, while starting unconsented
        // resets the unconsented one once.
        assertEquals(0, consentedProvider.consented.resets)

        val unconsentedProvider = Provider()
        val unconsented = DefaultAmplitudeRepository(unconsentedProvider, consentRepository(false))
        assertSame(unconsentedProvider.unconsented, unconsented.current())
        assertEquals(1, unconsentedProvider.unconsented.resets)
    }

    @Test
    fun consentChangesSwapTheInstanceAndResetIt() {
        val provider = Provider()
        val consent = consentRepository(false)
        val repository = DefaultAmplitudeRepository(provider, consent)
        consent.setConsent(true)
        waitFor { repository.current() === provider.consented }
        assertSame(provider.consented, repository.current())
        // Worked: the swap to consented resets that instance once. The swap back resets the
        // unconsented instance again, on top of its reset at construction, so its count is 2.
        assertEquals(1, provider.consented.resets)
        consent.setConsent(false)
        waitFor { repository.current() === provider.unconsented }
        assertSame(provider.unconsented, repository.current())
        assertEquals(2, provider.unconsented.resets)
    }

    @Test
    fun trackerSendsEachEventToTheInstanceForTheCurrentConsent() {
        val provider = Provider()
        val consent = consentRepository(true)
        val repository = DefaultAmplitudeRepository(provider, consent)
        val tracker = AmplitudeTracker(repository)
        tracker.track("article_viewed", mapOf("id" to "a1"))
        waitFor { provider.consented.tracked.isNotEmpty() }
        // The event type and properties arrive as given, with Amplitude's session events filtered
        // out.
        assertEquals(listOf("article_viewed" to mapOf<String, Any?>("id" to "a1")), provider.consented.tracked)

        consent.setConsent(false)
        waitFor { repository.current() === provider.unconsented }
        tracker.track("topic_viewed", null)
        waitFor { provider.unconsented.tracked.isNotEmpty() }
        assertEquals(listOf<Pair<String, Map<String, Any?>?>>("topic_viewed" to null), provider.unconsented.tracked)
        // The consented instance still holds only its first event, so events after the change
        // reach only the unconsented instance.
        assertEquals(1, provider.consented.tracked.size)
    }
}
