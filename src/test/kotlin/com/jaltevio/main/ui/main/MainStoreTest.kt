/*
 * Builds the main store over MainExecutor with three hand-written analytics listeners, each
 * callback appending a short name to calls. The tests check which callback each intent reaches.
 */
package com.jaltevio.main.ui.main

import app.analytics.HomeFeedEvent
import app.analytics.TopicEventListener
import app.analytics.TopicInteractionListener
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.main.ui.main.MainStore.Intent2
import com.jaltevio.main.ui.main.MainStore.ShortcutEvent
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainStoreTest {
    /**
     * Shared by all three listeners, so the order of calls across them is kept.
     */
    private val calls = mutableListOf<String>()

    private val topicAnalytics = object : TopicInteractionListener {
        override fun onTagTapped(topicKey: String, tag: String) { calls += "tag" }
        override fun onArticleTapped(topicKey: String, articleId: String, position: Int) { calls += "article" }
        override fun onScrollEnd() { calls += "scrollEnd" }
    }

    private val shortcutsAnalytics = object : TopicEventListener {
        override fun onOpened() { calls += "opened" }
        override fun onClosed() { calls += "closed" }
        override fun onFollowed(topicKey: String) { calls += "followed" }
    }

    private val navigationAnalytics = object : HomeFeedEvent {
        override fun onHomeFeedTabOpened() { calls += "homeFeedTab" }
        override fun onMyNewsTabOpened() { calls += "myNewsTab" }
        override fun onPodcastsTabOpened() { calls += "podcastsTab" }
        override fun onPuzzlesTabOpened() { calls += "puzzlesTab" }
        override fun onPremiumTabOpened() { calls += "premiumTab" }
        override fun onSettingsTabOpened() { calls += "settingsTab" }
    }

    /**
     * Both dispatchers are Unconfined, so each accept completes synchronously. Each test instance
     * gets a new store, so calls starts empty.
     */
    private val store = MainStoreProvider.create(
        MainStoreFactory(
            DefaultStoreFactory(),
            MainExecutor(topicAnalytics, shortcutsAnalytics, navigationAnalytics, Dispatchers.Unconfined, Dispatchers.Unconfined)
        )
    )

    @Test
    fun selectingANavigationItemTracksItsTabAndLeavesStateAndLabelsAlone() {
        val labels = mutableListOf<Any>()
        // Subscribed before any intent, so a label published by any of them would land here.
        store.labels(observer(onNext = { labels += it }))
        val initialState = store.state

        // Every NavItem entry, in declaration order, reaches its own tab callback exactly once,
        // settings included.
        NavItem.entries.forEach { store.accept(Intent2.OnNavigationItemSelected(it)) }

        assertEquals(
            listOf("homeFeedTab", "myNewsTab", "premiumTab", "podcastsTab", "puzzlesTab", "settingsTab"),
            calls
        )
        // assertSame needs the very same state instance, not an equal copy.
        assertSame(initialState, store.state)
        assertTrue(labels.isEmpty())
    }

    @Test
    fun shortcutsReportHomeFeedAsClosedAndEditAsOpened() {
        // The mapping is crossed: HOME_FEED_OPENED reaches onClosed and EDIT_OPENED reaches
        // onOpened, and nothing else is called.
        store.accept(Intent2.TrackShortcuts(ShortcutEvent.HOME_FEED_OPENED))
        store.accept(Intent2.TrackShortcuts(ShortcutEvent.EDIT_OPENED))

        assertEquals(listOf("closed", "opened"), calls)
    }

    @Test
    fun userInteractionReportsScrollEnd() {
        // OnUserInteraction reaches only the topic listener's onScrollEnd.
        store.accept(Intent2.OnUserInteraction)

        assertEquals(listOf("scrollEnd"), calls)
    }
}
