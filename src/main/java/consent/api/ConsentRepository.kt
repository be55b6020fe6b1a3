/*
 * Exposes consent and the privacy string as StateFlows, which always hold a current value for new
 * collectors; the functions query or change consent.
 */
package consent.api

import kotlinx.coroutines.flow.StateFlow

/**
 * The user's consent state, worked out from the stored GDPR (TCF) or US-privacy data.
 */
interface ConsentRepository {
    val consentFlow: StateFlow<Boolean>
    val privacyString: StateFlow<String?>
    fun updateConsent()
    fun isGdprApplicable(): Boolean
    fun needsConsentPrompt(): Boolean
    fun setConsent(consented: Boolean)
    fun isConsented(): Boolean
}
