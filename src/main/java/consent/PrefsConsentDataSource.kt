/*
 * Reads IAB consent values from the app's default SharedPreferences and stores the USP string.
 * Nothing is cached, so each getter returns the value stored at call time, and a missing key gives
 * null for the TC and USP strings, an empty string for the publisher fields, and false for GDPR.
 */
package consent

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import consent.api.ConsentPrefsSource
import timber.log.Timber

/**
 * Provide access to consent related data, such as IABUSPrivacy_String and IABTCF_PublisherLegitimateInterests.
 */
class PrefsConsentDataSource(private val context: Context) : ConsentPrefsSource {
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun getTcString(): String? = prefs.getString("IABTCF_TCString", null)
    override fun getUspString(): String? = prefs.getString("IABUSPrivacy_String", null)
    override fun getPublisherConsent(): String = prefs.getString("IABTCF_PublisherConsent", "") ?: ""
    override fun isGdprApplies(): Boolean = prefs.getInt("IABTCF_gdprApplies", 0) == 1
    /**
     * A string that does not match ConsentPattern.PATTERN is rejected with nothing written. apply
     * updates the in-memory preferences at once, so reading uspString back confirms the new value.
     */
    override fun storeUspString(privacyString: String): Boolean {
        if (!privacyString.matches(ConsentPattern.PATTERN)) {
            Timber.d("Invalid format for IABUSPrivacy_String")
            return false
        }
        prefs.edit().putString("IABUSPrivacy_String", privacyString).apply()
        return privacyString == uspString
    }

    override fun getLegitimateInterests(): String =
        prefs.getString("IABTCF_PublisherLegitimateInterests", "") ?: ""
}
