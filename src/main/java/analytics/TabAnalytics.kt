/*
 * Sends one fixed event for each of six tab openings, all through the same takeIf pattern. When
 * the delegated consent flag is unset, takeIf returns null and the safe call drops the event.
 */
package analytics

import app.analytics.HomeFeedEvent
import consent.ConsentDelegate
import tracking.AnalyticsService
import consent.api.ConsentHolder

class TabAnalytics(
    private val analyticsService: AnalyticsService,
    private val initializer: ConsentDelegate
) : HomeFeedEvent, ConsentHolder by initializer {

    /**
     * These events carry no properties, so only the event name tells the tabs apart.
     */
    override fun onHomeFeedTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("home feed tab opened")
    }

    override fun onMyNewsTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("my news tab opened")
    }

    override fun onPodcastsTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("podcasts tab opened")
    }

    override fun onPuzzlesTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("puzzles tab opened")
    }

    override fun onPremiumTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("premium tab opened")
    }

    override fun onSettingsTabOpened() {
        analyticsService.takeIf { consentFlag.get() }?.track("settings tab opened")
    }
}
