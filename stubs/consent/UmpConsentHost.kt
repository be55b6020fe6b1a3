package consent

import android.app.Activity

/**
 * Stands in for the consent flow of Google's User Messaging Platform (its SDK is not served here):
 * the flow shows the activity's privacy progress and ends at once with no form to show.
 */
class UmpConsentHost(private val activity: Activity) : ConsentHost {
    override fun startFlow() {
        val view = activity as? ConsentHost.ConsentView ?: return
        view.showPrivacyProgress()
        view.hidePrivacyProgress()
    }

    /** The platform's privacy options form: the stand-in has none to show. */
    override fun openConsent(force: Boolean) = Unit
}
