package consent

import consent.api.ConsentHolder
import consent.api.ConsentRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A delegate that keeps a consent flag in sync with the consent state of a [ConsentRepository].
 *
 * @param consentRepository the source of consent data
 */
class ConsentDelegate(
    private val consentRepository: ConsentRepository
) : ConsentHolder {
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * The flag starts from the repository's current value so readers see a real state before the
     * collector below delivers its first update.
     */
    private val consentFlag = AtomicBoolean(consentRepository.consentFlow.value)

    init {
        scope.launch {
            // Every emission overwrites the flag; the scope is never cancelled here, so collection
            // lasts as long as the flow does.
            consentRepository.consentFlow.stateIn(this).onEach {
                consentFlag.set(it)
            }.launchIn(this)
        }
    }

    override fun getConsentFlag(): AtomicBoolean = consentFlag
}
