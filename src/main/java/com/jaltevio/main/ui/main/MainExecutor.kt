/*
 * Turns each MainStore intent into one analytics call and nothing else. executeIntent picks a
 * tracker by intent type, and nothing is ever dispatched, so MainState stays as it was created.
 */
package com.jaltevio.main.ui.main

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.main.ui.main.MainStore.Intent2
import com.jaltevio.main.ui.main.MainStore.MainState
import com.jaltevio.main.ui.main.MainStore.ShortcutEvent
import app.analytics.HomeFeedEvent
import app.analytics.TopicEventListener
import app.analytics.TopicInteractionListener
import kotlinx.coroutines.CoroutineDispatcher

internal class MainExecutor(
    private val topicAnalyticsRepository: TopicInteractionListener,
    private val shortcutsAnalyticsRepository: TopicEventListener,
    private val navigationAnalytics: HomeFeedEvent,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<Intent2, Any, MainState, Any, Any>(mainContext) {

    /**
     * HOME_FEED_OPENED reports onClosed and EDIT_OPENED reports onOpened on the shortcuts
     * listener.
     */
    private fun trackShortcut(shortcutEvent: ShortcutEvent) {
        when (shortcutEvent) {
            ShortcutEvent.HOME_FEED_OPENED -> shortcutsAnalyticsRepository.onClosed()
            ShortcutEvent.EDIT_OPENED -> shortcutsAnalyticsRepository.onOpened()
        }
    }

    /**
     * Each NavItem maps to its own tab-opened event, so a new NavItem value needs a matching
     * branch here.
     */
    private fun trackNavigation(navItem: NavItem) {
        when (navItem) {
            NavItem.HOME -> navigationAnalytics.onHomeFeedTabOpened()
            NavItem.MY_NEWS -> navigationAnalytics.onMyNewsTabOpened()
            NavItem.PREMIUM -> navigationAnalytics.onPremiumTabOpened()
            NavItem.PODCASTS -> navigationAnalytics.onPodcastsTabOpened()
            NavItem.PUZZLES -> navigationAnalytics.onPuzzlesTabOpened()
            NavItem.SETTINGS -> navigationAnalytics.onSettingsTabOpened()
        }
    }

    /**
     * A user interaction is reported to the topic listener as onScrollEnd.
     */
    private fun trackTopicOpened() {
        topicAnalyticsRepository.onScrollEnd()
    }

    /**
     * OnUserInteraction is a data object and is matched by equality. The other two are matched by
     * type so their payload can be read.
     */
    override fun executeIntent(intent: Intent2) {
        when (intent) {
            Intent2.OnUserInteraction -> trackTopicOpened()
            is Intent2.TrackShortcuts -> trackShortcut(intent.shortcutEvent)
            is Intent2.OnNavigationItemSelected -> trackNavigation(intent.navItem)
        }
    }
}
