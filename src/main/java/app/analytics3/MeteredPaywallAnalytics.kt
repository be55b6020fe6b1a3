/*
 * Logs metered paywall events: a displayed event carrying the count, which may be null, plus
 * subscribe-clicked and dismissed events with empty bundles.
 */
package app.analytics3

import android.os.Bundle
import app.analytics.BadgeCountListener

class MeteredPaywallAnalytics(private val firebaseAnalyticsRepository: AnalyticsRepository) :
    BadgeCountListener {
    /**
     * The badge count is reported as the paywall display count under the key count.
     */
    override fun setBadgeCount(count: Int?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_metered_paywall_displayed",
            events.EventParamsBuilder()
                .putInt("count", count)
                .build()
        )
    }

    override fun onBadgeTapped() {
        firebaseAnalyticsRepository.logEvent("apps_metered_paywall_subscribe_clicked", Bundle.EMPTY)
    }

    override fun onBadgeDismissed() {
        firebaseAnalyticsRepository.logEvent("apps_metered_paywall_dismissed", Bundle.EMPTY)
    }
}
