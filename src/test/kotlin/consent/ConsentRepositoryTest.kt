/*
 * Exercises DefaultConsentRepository over PrefsConsentDataSource, which reads and writes the IAB
 * keys in the app's default SharedPreferences. Tests write those keys directly, call updateConsent
 * so the repository reads them again, and check isConsented, consentFlow and needsConsentPrompt.
 * When gdprApplies is set, the publisher bit strings decide. Otherwise the opt-out character of
 * the US privacy string decides. Writes use commit, so the values are stored before the repository
 * reads them.
 */
package consent

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Each call builds a new repository and data source, so nothing read earlier carries over.
     */
    private fun repository() = DefaultConsentRepository(PrefsConsentDataSource(context))

    /**
     * gdprApplies is always set to 1 here, so these cases follow the GDPR path.
     */
    private fun storeGdpr(publisherConsent: String, legitimateInterests: String) {
        prefs.edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", "CPtcString")
            .putString("IABTCF_PublisherConsent", publisherConsent)
            .putString("IABTCF_PublisherLegitimateInterests", legitimateInterests)
            .commit()
    }

    @Test
    fun gdprConsentNeedsTheExactPublisherBitStrings() {
        // Consent '1111110000' with legitimate interests '1111' counts as consented.
        storeGdpr("1111110000", "1111")
        val repository = repository()
        repository.updateConsent()
        assertTrue(repository.isGdprApplicable())
        assertTrue(repository.isConsented())
        assertEquals("CPtcString", repository.privacyString.value)
        assertFalse(repository.needsConsentPrompt())

        // Setting all ten consent bits is refused, so extra set bits do not count as consent.
        storeGdpr("1111111111", "0000001111")
        repository.updateConsent()
        assertFalse(repository.consentFlow.value)
        // Short values are left-padded, so "111111" is not "1111110000".
        storeGdpr("111111", "0000001111")
        repository.updateConsent()
        assertFalse(repository.isConsented())
    }

    @Test
    fun withoutGdprTheUsPrivacyOptOutFlagDecides() {
        val repository = repository()
        // With nothing stored, a prompt is needed, yet the repository counts as consented.
        assertTrue(repository.needsConsentPrompt())
        repository.updateConsent()
        assertTrue(repository.isConsented())

        // The third character is the opt-out flag, and 'Y' refuses consent. Once any string is
        // stored, no prompt is needed.
        prefs.edit().putString("IABUSPrivacy_String", "1YYN").commit()
        repository.updateConsent()
        assertFalse(repository.isConsented())
        assertFalse(repository.needsConsentPrompt())

        // Lowercase is accepted: an 'n' in third place means consented.
        prefs.edit().putString("IABUSPrivacy_String", "1yn-").commit()
        repository.updateConsent()
        assertTrue(repository.isConsented())

        // A string that fails the pattern counts as no opt-out.
        prefs.edit().putString("IABUSPrivacy_String", "bad").commit()
        repository.updateConsent()
        assertTrue(repository.isConsented())
    }

    @Test
    fun setConsentStoresTheOptOutFlagAndUpdatesTheFlow() {
        val repository = repository()
        repository.setConsent(true)
        // With nothing stored, setConsent writes version 1 with '-' for the other flags.
        assertEquals("1-N-", prefs.getString("IABUSPrivacy_String", null))
        assertTrue(repository.consentFlow.value)

        prefs.edit().putString("IABUSPrivacy_String", "1YNN").commit()
        repository.setConsent(false)
        // Only the opt-out character is replaced: '1YNN' becomes '1YYN', and the other characters
        // are kept.
        assertEquals("1YYN", prefs.getString("IABUSPrivacy_String", null))
        assertFalse(repository.consentFlow.value)
    }

    @Test
    fun aStoredStringThatFailsThePatternIsNotOverwritten() {
        // 'abcd' fails the pattern, so setConsent(false) leaves it in place, and consent stays
        // true as for any bad string.
        prefs.edit().putString("IABUSPrivacy_String", "abcd").commit()
        val repository = repository()
        repository.updateConsent()
        repository.setConsent(false)
        assertEquals("abcd", prefs.getString("IABUSPrivacy_String", null))
        assertTrue(repository.isConsented())
        // storeUspString reports false for a three-character value.
        assertFalse(PrefsConsentDataSource(context).storeUspString("2YY"))
    }

    @Test
    fun usPrivacyDialogChoiceIsStored() {
        val repository = repository()
        val viewModel = UsPrivacyConsentViewModel(repository)
        // The dialog's choice produces the same strings setConsent writes on an empty store: false
        // gives '1-Y-' and true gives '1-N-'.
        viewModel.setConsented(false)
        assertEquals("1-Y-", prefs.getString("IABUSPrivacy_String", null))
        assertFalse(repository.isConsented())
        viewModel.setConsented(true)
        assertEquals("1-N-", prefs.getString("IABUSPrivacy_String", null))
        assertTrue(repository.isConsented())
    }

    @Test
    fun delegateFlagFollowsTheRepository() {
        val repository = repository()
        repository.updateConsent()
        val delegate = ConsentDelegate(repository)
        assertTrue(delegate.consentFlag.get())

        repository.setConsent(false)
        val deadline = System.currentTimeMillis() + 5_000
        // The delegate's flag changes off the test thread, so the test polls every 10 ms for up to
        // five seconds.
        while (delegate.consentFlag.get() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertFalse(delegate.consentFlag.get())
    }
}
