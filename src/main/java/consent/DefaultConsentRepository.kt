package consent

import consent.api.ConsentPrefsSource
import consent.api.ConsentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * Manages access to stored consent data in [ConsentPrefsSource].
 */
class DefaultConsentRepository(private val consentPrefsDataSource: ConsentPrefsSource) : ConsentRepository {
    /**
     * A hot, reactive stream of [Boolean] to indicate that a user has consented.
     */
    private val consentState = MutableStateFlow(isDefaultConsentSet())

    /**
     * A read-only stream of the consented state.
     */
    override val consentFlow: StateFlow<Boolean> = consentState.asStateFlow()

    /**
     * A hot, reactive stream holding the stored TC string.
     */
    private val privacyStringState = MutableStateFlow(consentPrefsDataSource.tcString)

    /**
     * Read-only privacy string with GDPR and other consent data
     */
    override val privacyString: StateFlow<String?> = privacyStringState.asStateFlow()

    /**
     * @return `true` if the values of IABTCF_PublisherConsent and IABTCF_PublisherLegitimateInterests, left-padded
     * with zeros to 10 characters, are "1111110000" and "0000001111" respectively, `false` otherwise.
     */
    private fun isDefaultConsentSet(): Boolean {
        // Stored strings shorter than 10 characters are left-padded with zeros; an empty value
        // becomes "0000000000" and never matches.
        val publisherConsent = consentPrefsDataSource.publisherConsent.padStart(10, '0')
        val legitimateInterests = consentPrefsDataSource.legitimateInterests.padStart(10, '0')

        // Only this exact pair counts as consented; any extra set or missing bit yields false.
        return publisherConsent == "1111110000" && legitimateInterests == "0000001111"
    }

    /**
     * Checks whether the USPrivacy string is NOT opted out. The USPrivacy string value is retrieved from
     * [ConsentPrefsSource.uspString]. If the upper-cased value is valid (as per [ConsentPattern.PATTERN]),
     * the opt-out status flag is checked.
     *
     * @return `true` if the uspString is missing, does not match the pattern or the opt-out flag is not `Y`,
     * `false` otherwise.
     */
    private fun isUspConsentAllowed(): Boolean {
        val uspString = consentPrefsDataSource.uspString
        return when {
            uspString == null -> true
            // The pattern check runs on the upper-cased string, so lower-case "1yn-" is accepted
            // and then read as upper case.
            ConsentPattern.PATTERN.matches(uspString.uppercase()) -> {
                val chars = uspString.uppercase().toCharArray()
                // The third character is the opt-out flag; for "1YYN" it is 'Y', so consent is
                // refused.
                chars[2] != 'Y'
            }
            else -> true
        }
    }

    /**
     * Updates consent state based on [isGdprApplicable]. If [isGdprApplicable] is `true`, the default GDPR
     * consent values are checked and the TC string (stored under IABTCF_TCString) is refreshed. Otherwise the
     * USP string values are checked.
     */
    override fun updateConsent() {
        Timber.d("User consent update")
        if (isGdprApplicable()) {
            Timber.d("Gdpr applies")

            // Under GDPR the USP string is ignored and consent comes only from the publisher bit
            // strings.
            consentState.value = isDefaultConsentSet()
            privacyStringState.value = consentPrefsDataSource.tcString
        } else {
            // Without GDPR a missing or malformed USP string counts as allowed.
            consentState.value = isUspConsentAllowed()
        }
    }

    /**
     * Exposes the GDPR state from [consentPrefsDataSource] whether it [is applicable][ConsentPrefsSource.isGdprApplies] or not.
     */
    override fun isGdprApplicable(): Boolean = consentPrefsDataSource.isGdprApplies

    /**
     * Consent is needed to be prompted only if GDPR does not apply and the IABUSPrivacy_String value is not set.
     *
     * @return `true` if [isGdprApplicable] is `false` and the uspString is not set
     */
    override fun needsConsentPrompt(): Boolean = !isGdprApplicable() && consentPrefsDataSource.uspString == null

    /**
     * Updates the consent by overwriting the IABUSPrivacy_String value in the SharedPrefs with the current
     * USP string value modified per the [consented] status.
     *
     * Once the USP string value is valid and stored, the consent state is recalculated from the USP string.
     *
     * @param consented Indicates if the value should be one of consented or non-consented.
     */
    override fun setConsent(consented: Boolean) {
        // The character is the opt-out flag, so consenting writes 'N' and refusing writes 'Y'.
        val grade = if (consented) 'N' else 'Y'
        // With no stored string, "1---" is used as a base; consenting then produces "1-N-".
        val consentString = consentPrefsDataSource.uspString ?: "1---"
        // This assumes at least three characters; a shorter stored string makes the index
        // assignment throw.
        val newString = consentString.toMutableList().let {
            it[2] = grade
            it
        }.joinToString(separator = "")

        if (newString.matches(ConsentPattern.PATTERN)) {
            // State is recalculated only when storing reports success; otherwise the previous
            // value is kept.
            if (consentPrefsDataSource.storeUspString(newString)) {
                consentState.value = isUspConsentAllowed()
            }
        }
    }

    /**
     * Indicates the current consent state.
     * @return `true` if the user is consented, `false` otherwise.
     */
    override fun isConsented(): Boolean = consentState.value
}
