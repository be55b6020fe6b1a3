/*
 * Holds the Amplitude instance that matches the user's current consent state and swaps it when
 * consent changes. The starting state comes from a synchronous consent check. A coroutine then
 * watches the consent flow and, when the state flips, fetches the other instance from the provider
 * and resets it where needed. It then publishes that instance through the atomic reference that
 * current() reads.
 */
package app.analytics4

import com.amplitude.android.Amplitude
import java.util.concurrent.atomic.AtomicReference
import consent.api.ConsentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class DefaultAmplitudeRepository(
        private val amplitudeProvider: AmplitudeProvider,
        private val cmpRepository: ConsentRepository,
) : AmplitudeRepository {

    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Written only by the constructor and the flow collector, and compared there to skip values
     * that match the state already held.
     */
    private var consentType: ConsentType = when {
        cmpRepository.isConsented() -> ConsentType.CONSENTED
        else -> ConsentType.UNCONSENTED
    }

    private var amplitudeRef: AtomicReference<Amplitude>

    init {
        val instance = amplitudeProvider.amplitudeFor(consentType)
        // An unconsented start resets its instance, so it gets fresh identifiers, while a
        // consented start keeps the ones already stored.
        applyInstance(instance, requireReset = consentType == ConsentType.UNCONSENTED)
        amplitudeRef = AtomicReference(instance)
    }

    init {
        scope.launch {
            // stateIn replays the latest consent value at once, but the comparison with the held
            // type turns an unchanged value into a no-op.
            cmpRepository.consentFlow.stateIn(scope).onEach {
                when (it) {
                    true -> {
                        val newConsentType = ConsentType.CONSENTED
                        if (consentType != newConsentType) {
                            consentType = newConsentType
                            val instance = amplitudeProvider.amplitudeFor(consentType)
                            // On gaining consent, the consented instance is reset before it
                            // becomes current, so its events start with a fresh identity.
                            applyInstance(instance, requireReset = true)
                            amplitudeRef.set(instance)
                        }
                    }

                    false -> {
                        val newConsentType = ConsentType.UNCONSENTED
                        if (consentType != newConsentType) {
                            consentType = newConsentType
                            val instance = amplitudeProvider.amplitudeFor(consentType)
                            // On losing consent there is no reset, so the unconsented instance
                            // resumes with the state it already had.
                            applyInstance(instance)
                            amplitudeRef.set(instance)
                        }
                    }
                }
            }.launchIn(scope)
        }
    }

    private fun logInstanceSet(type: ConsentType) {
        Timber.tag("Amplitude").d("Amplitude inst set: $type")
    }

    private fun applyInstance(amplitude: Amplitude, requireReset: Boolean = true) {
        logInstanceSet(consentType)
        if (requireReset) {
            amplitude.reset()
            Timber.tag("Amplitude").d("Amplitude reset called")
        }
    }

    override fun current(): Amplitude {
        return amplitudeRef.get()
    }
}
