/*
 * Tests the single-topic executor inside a real MVIKotlin store, where every collaborator records
 * its calls as text in the shared `calls` list, so each test can assert the exact order of
 * repository, login and analytics calls. The store publishes labels, which are gathered in
 * `labels`. The repository and login fakes answer from mutable fields, so a test sets `signedIn`,
 * `verified`, `storedTopic` or `lastSyncTime` before calling `store()`, or between intents.
 * `store()` installs the recording analytics service in the global `EventTracker`, and the
 * `@After` step clears it again.
 */
package com.jaltevio.topic.ui.single

import app.analytics.TopicEventListener
import app.auth.LoginRepository
import app.config.SubscriptionStatus
import app.config.TopicRepository
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.domain.model.Topic
import com.jaltevio.topic.ui.single.SingleTopicContract.Event
import com.jaltevio.topic.ui.single.SingleTopicContract.Intent
import com.jaltevio.topic.ui.single.SingleTopicContract.State
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.AnalyticsService
import tracking.EventTracker

@RunWith(RobolectricTestRunner::class)
class SingleTopicExecutorTest {
    private val calls = mutableListOf<String>()
    private val labels = mutableListOf<Event>()

    private var signedIn = true
    private var verified = true
    private var storedTopic: Topic? = topic(isSelected = true)
    private var lastSyncTime: Long? = 1_700L

    /**
     * Builds a JDK dynamic proxy for interface T. Each call is logged as its name and arguments,
     * for example "getTopic(news_uk)", and returns `answer(method.name)`, which defaults to Unit.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any? = { Unit }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            val shown = args.orEmpty().filter { it !is kotlin.coroutines.Continuation<*> }
            calls += method.name + shown.joinToString(",", "(", ")")
            answer(method.name)
        } as T

    /**
     * The answer lambda reads the fields at call time, not at construction time. A change to
     * `storedTopic` or `lastSyncTime` after this line still takes effect.
     */
    private val topicRepository = fake<TopicRepository> {
        when (it) {
            "getTopic" -> storedTopic
            "getLastSyncTime" -> lastSyncTime
            else -> Unit
        }
    }

    /**
     * `signedIn` and `verified` are read on every call, which lets a test flip them between two
     * intents.
     */
    private val loginRepository = fake<LoginRepository> {
        when (it) {
            "isSignedIn" -> signedIn
            "isVerified" -> verified
            "getEmail" -> "reader@example.com"
            else -> Unit
        }
    }

    private val shortcutsAnalytics = object : TopicEventListener {
        override fun onOpened() { calls += "onOpened" }
        override fun onClosed() { calls += "onClosed" }
        override fun onFollowed(topicKey: String) { calls += "onFollowed($topicKey)" }
    }

    private val analyticsService = object : AnalyticsService {
        override fun track(type: String, properties: Map<String, Any?>?) { calls += "track($type,$properties)" }
    }

    private fun topic(isSelected: Boolean) = Topic(
        id = "news_uk", name = "UK", type = Topic.Type.Article, groupKey = "news", description = "",
        ads = Topic.Ads("unit", "targeting"), url = "https://example.com/uk", subtitle = "",
        isSelected = isSelected, orderIndex = 3,
    )

    /**
     * `autoInit = false` lets the label observer attach before `init()` runs the bootstrapper's
     * Load action, so labels from loading are not lost. Both dispatchers are `Unconfined`, so the
     * executor's work finishes within `init()` or `accept()`, and each assertion can run on the
     * next line.
     */
    private fun store(): Store<Intent, State, Event> {
        EventTracker.analyticsService = analyticsService
        val store = DefaultStoreFactory().create<Intent, SingleTopicAction, SingleTopicMessage, State, Event>(
            name = "SingleTopic",
            autoInit = false,
            initialState = State(topicKey = "news_uk"),
            bootstrapper = SimpleBootstrapper(SingleTopicAction.Load),
            executorFactory = {
                SingleTopicExecutor(
                    fake<SubscriptionStatus>(), topicRepository, loginRepository, shortcutsAnalytics,
                    Dispatchers.Unconfined, Dispatchers.Unconfined,
                )
            },
            reducer = Reducer { msg ->
                when (msg) {
                    is SingleTopicMessage.TopicLoaded -> copy(topic = msg.topic)
                    is SingleTopicMessage.TopicChanged -> copy(topic = msg.topic)
                }
            },
        )
        // Must come before `init()`; otherwise a TopicNotFound published during Load would be
        // missed.
        store.labels(observer(onNext = { labels += it }))
        store.init()
        return store
    }

    @After
    fun dropTracker() {
        // `EventTracker` is global, so leaving the recording service in place would let later
        // tests write into a dead `calls` list.
        EventTracker.analyticsService = null
    }

    @Test
    fun loadShowsTheStoredTopicThenUpdatesIt() {
        val store = store()

        assertEquals(topic(isSelected = true), store.state.topic)
        // Signed in, so the stored topic keeps `isSelected = true` in state. The update call still
        // passes `false` as its second argument.
        assertEquals(listOf("getTopic(news_uk)", "isSignedIn()", "updateTopic(news_uk,false)"), calls)
        assertTrue(labels.isEmpty())
    }

    @Test
    fun signedOutLoadShowsTheTopicAsNotFollowed() {
        signedIn = false

        // Signed out, so the loaded topic is shown with `isSelected = false` even though the
        // stored copy has `true`.
        assertEquals(topic(isSelected = false), store().state.topic)
    }

    @Test
    fun missingTopicPublishesTopicNotFoundAndStillUpdates() {
        storedTopic = null
        val store = store()

        assertEquals(null, store.state.topic)
        assertEquals(listOf<Event>(Event.TopicNotFound), labels)
        // With no topic, the login check is skipped, but `updateTopic` still runs.
        assertEquals(listOf("getTopic(news_uk)", "updateTopic(news_uk,false)"), calls)
    }

    @Test
    fun followToggleFlipsTheTopicWritesItAndTracksAPageView() {
        val store = store()
        // Drops the calls made by loading, so that only the toggles are compared.
        calls.clear()

        store.accept(Intent.OptionAddRemove)
        assertFalse(store.state.topic!!.isSelected)
        store.accept(Intent.OptionAddRemove)
        assertTrue(store.state.topic!!.isSelected)

        // The properties map is rendered by `Map.toString`, hence the braces and the '=' sign.
        val pageView = "track(page viewed,{page/screen type=topic})"
        assertEquals(
            listOf(
                "isSignedIn()", "isVerified()", "getLastSyncTime()", "setTopicSelected(news_uk,false,1700,false)", pageView,
                "isSignedIn()", "isVerified()", "getLastSyncTime()", "setTopicSelected(news_uk,true,1700,false)", pageView,
            ),
            calls,
        )
        assertTrue(labels.isEmpty())
    }

    @Test
    fun followWithoutASyncTimeOrdersTheTopicAtZero() {
        lastSyncTime = null
        val store = store()

        store.accept(Intent.OptionAddRemove)

        // A null last sync time is written as 0.
        assertTrue(calls.contains("setTopicSelected(news_uk,false,0,false)"))
    }

    @Test
    fun followAsksSignedOutAndUnverifiedUsersToSignInWithoutWriting() {
        signedIn = false
        val store = store()
        // Signed out: the first toggle yields NotLoggedIn.
        store.accept(Intent.OptionAddRemove)
        signedIn = true
        verified = false
        // Signed in but unverified: the second toggle yields LoginRequired, carrying the email
        // from `getEmail`.
        store.accept(Intent.OptionAddRemove)

        assertEquals(listOf(Event.NotLoggedIn, Event.LoginRequired("reader@example.com")), labels)
        // Still false as loaded while signed out, because neither toggle changed state.
        assertFalse(store.state.topic!!.isSelected)
        assertFalse(calls.any { it.startsWith("setTopicSelected") || it.startsWith("track") })
    }

    @Test
    fun swipeRefreshRefreshesTopicsThenConfig() {
        val store = store()
        calls.clear()

        store.accept(Intent.SwipeToRefresh)

        // Both refreshes are called with `true`, with `refreshAll` first.
        assertEquals(listOf("refreshAll(true)", "refresh(true)"), calls)
    }

    @Test
    fun topicOpenedMenuItemIsReportedWithTheTopicKey() {
        val store = store()
        calls.clear()

        store.accept(Intent.MenuItemClicked(SingleTopicContract.MenuItemId.TOPIC_OPENED))

        // The TOPIC_OPENED menu item is reported through the listener's `onFollowed`, with the
        // state's topic key.
        assertEquals(listOf("onFollowed(news_uk)"), calls)
    }
}
