/*
 * Logs a deep-link-opened event that carries the opened uri under the url key whenever the
 * listener fires.
 */
package app.analytics3

import app.analytics.DeepLinkListener

class DeepLinkAnalyticsTracker(
    private val firebaseAnalyticsRepository: AnalyticsRepository
) : DeepLinkListener {

    override fun onUriOpened(uri: String?) {
        firebaseAnalyticsRepository.logEvent(
            "apps_main_menu_open_deep_link",
            events.EventParamsBuilder()
                .putString("url", uri)
                .build(),
        )
    }
}
