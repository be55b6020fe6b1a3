/*
 * Maps each account-screen callback to one fixed event name and sends it through the shared
 * analytics service. Consent comes from the delegated holder and is read on every call, so a
 * change applies from the next event and nothing is queued while consent is off.
 */
package analytics

import consent.api.ConsentHolder
import tracking.AnalyticsService

/**
 * Sends the account screen's events, each only with the user's consent.
 */
class SettingsAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentHolder
) : Analytics, ConsentHolder by initializer {

    /**
     * When consent is off, takeIf gives null and the safe call skips the service, so the event is
     * dropped rather than held.
     */
    private fun track(event: String) {
        analyticsService.takeIf { consentFlag.get() }?.track(event)
    }

    override fun notificationsToggled() = track("settings notifications toggled")

    override fun settings() = track("settings privacy settings tapped")

    override fun help() = track("settings help tapped")

    override fun profile() = track("settings profile tapped")

    override fun privacy() = track("settings privacy policy tapped")

    override fun terms() = track("settings terms tapped")

    override fun data() = track("settings verify account tapped")

    override fun support() = track("settings support tapped")

    override fun contact() = track("settings contact tapped")

    override fun about() = track("settings about tapped")

    override fun licenses() = track("settings share app tapped")

    override fun version() = track("settings version tapped")
}
