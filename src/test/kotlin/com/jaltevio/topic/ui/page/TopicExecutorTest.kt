/*
 * Drives TopicExecutor through the SoftNagRepository store that TopicRepository creates with
 * MVIKotlin's DefaultStoreFactory. Each dependency is a reflection proxy or a small object that
 * reads this class's mutable fields at call time. Proxies record each call as its name and
 * arguments in calls, the store's labels go to labels, and ad fetches go to adRequests. Each test
 * sets the fields, then calls store(), which subscribes to labels and inits so the first load runs
 * at once on Unconfined dispatchers.
 */
package com.jaltevio.topic.ui.page

import admanager.AdLoadException
import admanager.AdManagerAdWrapper
import ads.AdType
import ads.ozone.MpuRotator
import advert.AdvertData
import com.google.android.gms.ads.admanager.AdManagerAdView
import advert.AdvertFetcher
import android.view.View
import app.analytics.ArticleAnalyticsView
import app.analytics.ArticleAnalyticsViewFactory
import app.auth.LoginRepository
import app.config.ArticleRepository
import app.config.SubscriptionStatus
import app.config.TopicRepository as TopicStoreRepository
import app.config.TopicSettings
import com.arkivanov.mvikotlin.core.rx.observer
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.topic.ui.page.SoftNagRepository.Effect
import com.jaltevio.topic.ui.page.SoftNagRepository.Intent
import commentcount.CommentCountItem
import commentcount.SiteInfo
import comments.CommentRepository
import inhouse.InHouseAdViewsFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import mpu.MpuSlot.MpuPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import subscription.SubscriptionRepository
import teaser.TeaserArticleClick
import teaser.TeaserItem

@RunWith(RobolectricTestRunner::class)
class TopicExecutorTest {
    /**
     * Each entry is the method name with its arguments in brackets, such as "saveArticles([a1])";
     * tests match these strings exactly or by prefix.
     */
    private val calls = mutableListOf<String>()
    private val labels = mutableListOf<Effect>()

    /**
     * These flags are read on every call, so changing one mid-test changes only later answers.
     */
    private var signedIn = true
    private var verified = true
    private var online = true
    private var commentsEnabled = true
    /**
     * The answer to getTopic; null makes the topic unknown.
     */
    private var storedTopic: Topic? = topic()
    private var teasers: List<TeaserItem> = emptyList()
    /**
     * The answer to getSiteInfo; null means there is no comment site.
     */
    private var siteInfo: SiteInfo? = SiteInfo("site")
    /**
     * A function, so that a test can make the count request throw.
     */
    private var commentCounts: () -> List<CommentCountItem> = { emptyList() }
    /**
     * Keyed by slot index; fetchAd reads with getValue, so a fetch for an index without a result
     * throws.
     */
    private val adResults = mutableMapOf<Int, com.github.michaelbull.result.Result<AdManagerAdWrapper, Throwable>>()
    private val adRequests = mutableListOf<AdvertData>()
    /**
     * A buffer of one lets the test's tryEmit hand an event to the store's subscriber without
     * suspending.
     */
    private val sessionEvents = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 1)
    private val inHouseView = View(RuntimeEnvironment.getApplication())

    /**
     * A JDK proxy for interface T whose default answer is Unit. toString answers the simple name,
     * which is why DeviceConfig and FlavorConfig appear inside recorded calls. Continuation
     * arguments of suspend methods are left out of both the record and the answer's arguments. A
     * value returned from the handler for a suspend method counts as an immediate result.
     */
    private inline fun <reified T> fake(crossinline answer: (String, List<Any?>) -> Any? = { _, _ -> Unit }): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "toString") return@newProxyInstance T::class.java.simpleName
            val shown = args.orEmpty().filter { it !is kotlin.coroutines.Continuation<*> }
            calls += method.name + shown.joinToString(",", "(", ")")
            answer(method.name, shown)
        } as T

    /**
     * Keeps added children in a list instead of a view tree, records pause, resume and destroy,
     * and reports attachment from attached, so a test chooses which ads count as on screen.
     */
    private class SlotView(var attached: Boolean = true) : AdManagerAdView(RuntimeEnvironment.getApplication()) {
        val children = mutableListOf<View>()
        val events = mutableListOf<String>()
        override fun removeAllViews() { children.clear() }
        override fun addView(child: View) { children += child }
        override fun pause() { events += "pause" }
        override fun resume() { events += "resume" }
        override fun destroy() { events += "destroy" }
        override fun isAttachedToWindow() = attached
    }

    /**
     * Its toString goes into the expected getTeasers records, and its ad unit "unit" is the one ad
     * requests carry.
     */
    private fun topic() = Topic(
        id = "news_uk", name = "UK", type = Topic.Type.Article, groupKey = "news", description = "",
        ads = Topic.Ads("unit", "targeting"), url = "https://example.com/uk", subtitle = "",
        isSelected = true, orderIndex = 3,
    )

    /**
     * The URLs derive from the id under two different hosts, so url and webUrl differ, as the
     * puzzle test relies on.
     */
    private fun article(
        id: String,
        commentable: Boolean = true,
        saved: Boolean = false,
        puzzle: Boolean = false,
        requiresLogin: Boolean = false,
        externalUrl: String? = null,
        tag: Tag? = null,
    ) = ArticleUi.empty().copy(
        id = id, url = "https://www.example.com/$id", webUrl = "https://web.example.com/$id",
        isCommentsEnabled = commentable, isSaved = saved, isPuzzle = puzzle, requiresLogin = requiresLogin,
        externalUrl = externalUrl, primaryTag = tag,
    )

    private val analyticsView = fake<ArticleAnalyticsView>()

    /**
     * Both contexts are Unconfined, so coroutines run in the caller's thread until they first
     * suspend, and the load has finished when store() returns. The topic proxy answers getTagLabel
     * with the tag's name, or "" for none. Teasers come as a one-shot flow of the current list.
     * The comment proxy answers getSiteInfo from siteInfo and every other call from commentCounts.
     * The network proxy answers online and TopicSettings answers true to any call, and MpuRotator
     * holds the two prebid config ids.
     */
    private fun executor() = TopicExecutor(
        topicRepository = fake<TopicStoreRepository> { name, args ->
            when (name) {
                "getTopic" -> storedTopic
                "getTagLabel" -> (args[0] as Tag?)?.name ?: ""
                "isTopicSelected" -> true
                else -> Unit
            }
        },
        articleRepository = fake<ArticleRepository> { name, _ -> if (name == "getTeasers") flowOf(teasers) else Unit },
        commentRepository = fake<CommentRepository> { name, _ ->
            when (name) {
                "getSiteInfo" -> siteInfo
                else -> commentCounts()
            }
        },
        loginRepository = fake<LoginRepository> { name, _ ->
            when (name) {
                "isSignedIn" -> signedIn
                "isVerified" -> verified
                "getEmail" -> "reader@example.com"
                "observeSessionEvents" -> sessionEvents
                else -> Unit
            }
        },
        savedArticlesRepository = fake(),
        configRepository = fake<SubscriptionStatus> { name, _ ->
            when (name) {
                "isCommentsEnabled" -> commentsEnabled
                "isOzoneEnabled" -> true
                "getSiteHost" -> "www.example.com"
                else -> Unit
            }
        },
        advertsRepository = object : AdvertFetcher {
            override suspend fun fetchAd(data: AdvertData): com.github.michaelbull.result.Result<AdManagerAdWrapper, Throwable> {
                adRequests += data
                // Every ad these tests request is a slot, and its index picks the result.
                return adResults.getValue((data.type as AdType.Slot).index)
            }
        },
        networkChecker = fake<network.NetworkChecker> { _, _ -> online },
        flavorConfig = fake(),
        deviceConfig = fake(),
        mantisRepository = fake(),
        inHouseAdViewsFactory = object : InHouseAdViewsFactory {
            override fun createAdView() = inHouseView
        },
        topicAnalyticsFactory = object : ArticleAnalyticsViewFactory {
            override fun create(data: app.analytics.TopicAnalyticsData) = analyticsView
        },
        garlaTraRepository = fake<TopicSettings> { _, _ -> true },
        mainContext = Dispatchers.Unconfined,
        ioContext = Dispatchers.Unconfined,
        ozoneConfigIdProvider = MpuRotator(mapOf(MpuPosition.MPU_1 to "cfg-1", MpuPosition.MPU_CATCH_ALL to "cfg-2")),
    )

    /**
     * The store is made for topic news_uk with a subscription proxy answering false, and labels
     * are subscribed before init so the first load's effects are captured.
     */
    private fun store(): SoftNagRepository {
        val store = TopicRepository(DefaultStoreFactory(), executor())
            .create("news_uk", fake<SubscriptionRepository> { _, _ -> false })
        store.labels(observer(onNext = { labels += it }))
        store.init()
        return store
    }

    @Test
    fun loadMergesAdvertsIntoPlaceholderSlotsInOrder() {
        val loaded = SlotView()
        val failed = SlotView()
        adResults[0] = Ok(AdManagerAdWrapper(loaded))
        adResults[1] = Err(AdLoadException(failed))
        adResults[2] = Err(IllegalStateException("no fill"))
        val a1 = article("a1")
        val a2 = article("a2")
        // The three placeholders become slots 0, 1 and 2 in list order, matching the three results
        // above.
        teasers = listOf(TeaserItem.Article(a1), TeaserItem.Placeholder, TeaserItem.Article(a2), TeaserItem.Placeholder, TeaserItem.Placeholder)

        val items = store().state.items!!

        assertEquals(TeaserItem.Article(a1), items[0])
        assertSame(loaded, (items[1] as TeaserItem.Advert).adView.adView)
        assertEquals(TeaserItem.Article(a2), items[2])
        // A slot whose load failed with its view shows the in-house ad in that view.
        assertSame(failed, (items[3] as TeaserItem.Advert).adView.adView)
        assertEquals(listOf(inHouseView), failed.children)
        // A failure without a view leaves the placeholder.
        assertEquals(TeaserItem.Placeholder, items[4])
        // Each advert view is paused once after loading.
        assertEquals(listOf("pause"), loaded.events)
        assertEquals(listOf("pause"), failed.events)
        val prebid = AdvertData.PrebidConfig("cfg-1", "https://www.example.com")
        // One request per slot with the topic's ad unit; the prebid host is https plus
        // getSiteHost, and the first load uses cfg-1.
        assertEquals((0..2).map { AdvertData("unit", AdType.Slot(it), prebid) }, adRequests)
        // The flag after the topic is true for the load at init, while the refresh test expects
        // false.
        assertTrue(calls.contains("getTeasers(${topic()},true,DeviceConfig,FlavorConfig,true)"))
    }

    @Test
    fun nextLoadRotatesThePrebidConfigAndOfflineLoadsRequestNoAds() {
        adResults[0] = Err(IllegalStateException("no fill"))
        teasers = listOf(TeaserItem.Placeholder)
        val store = store()

        store.accept(Intent.Reload(forceRefresh = false))
        // The first load took cfg-1 and the reload took cfg-2, so each load takes the rotator's
        // next config id.
        assertEquals(listOf("cfg-1", "cfg-2"), adRequests.map { it.prebid?.configId })

        online = false
        store.accept(Intent.Reload(forceRefresh = false))
        // Offline, the reload requests no ad and the placeholder stays.
        assertEquals(2, adRequests.size)
        assertEquals(listOf(TeaserItem.Placeholder), store.state.items)
    }

    @Test
    fun unknownTopicLoadsNothing() {
        storedTopic = null

        val store = store()

        assertNull(store.state.items)
        assertTrue(calls.none { it.startsWith("getTeasers") })
    }

    @Test
    fun commentCountsLandOnTheArticlesFullListIndex() {
        adResults[0] = Ok(AdManagerAdWrapper(SlotView()))
        // The placeholder at index 0 becomes an advert, so a1 sits at full-list index 1 and a2 at
        // index 2.
        teasers = listOf(
            TeaserItem.Placeholder,
            TeaserItem.Article(article("a1")),
            TeaserItem.Article(article("a2", commentable = false)),
        )
        commentCounts = { listOf(CommentCountItem("site-prod-a1", 7), CommentCountItem("site-prod-a2", 3)) }

        val items = store().state.items!!

        assertEquals(7, (items[1] as TeaserItem.Article).article.commentCount)
        // Not commentable: left out of the request and counted 0.
        assertEquals(0, (items[2] as TeaserItem.Article).article.commentCount)
        assertTrue(calls.contains("getSiteInfo(www.example.com)"))
        val request = calls.single { it.startsWith("getCommentCounts") }
        assertTrue(request.contains("{site-prod-a1=") && !request.contains("site-prod-a2"))
    }

    @Test
    fun failedCountRequestGivesZeroCountsAndMissingSiteKeepsThem() {
        teasers = listOf(TeaserItem.Article(article("a1").apply { commentCount = 4 }))
        commentCounts = { throw IllegalStateException("comments down") }
        // The article arrived with a count of 4, and the failed request sets it to 0.
        assertEquals(0, (store().state.items!![0] as TeaserItem.Article).article.commentCount)

        siteInfo = null
        // Cleared so that the check below sees only the second store's calls.
        calls.clear()
        teasers = listOf(TeaserItem.Article(article("a1").apply { commentCount = 4 }))
        // No comments site: no request, and the article keeps the count it came with.
        assertEquals(4, (store().state.items!![0] as TeaserItem.Article).article.commentCount)
        assertTrue(calls.none { it.startsWith("getCommentCounts") })
    }

    @Test
    fun saveToggleAsksSignedOutUsersToSignInThenSavesOnTheirLogin() {
        signedIn = false
        val store = store()
        val click = TeaserArticleClick(article("a1"), position = 2)

        store.accept(Intent.TeaserLongPress(click))
        val origin = SsoEventOrigin.SavedArticles(Trigger.Teaser)
        // The long press first reports the toggle at position 2, then asks the signed-out reader
        // to sign in with a SavedArticles(Teaser) origin.
        assertEquals(listOf(Effect.ArticleToggled(2), Effect.RequestLogin(origin)), labels)
        assertTrue(calls.none { it.startsWith("saveArticles") })

        signedIn = true
        // A login from another origin does not finish the pending save.
        sessionEvents.tryEmit(AuthEvent.Login(SsoEventOrigin.Puzzle(Trigger.Puzzles)))
        assertTrue(calls.none { it.startsWith("saveArticles") })
        // An Sso event with the same origin saves a1, now that signedIn is true.
        sessionEvents.tryEmit(AuthEvent.Sso(origin))

        assertTrue(calls.contains("saveArticles([a1])"))
        assertEquals(Effect.ArticleSaved, labels.last())
    }

    @Test
    fun saveToggleSendsUnverifiedUsersToVerifyAndRemovesSavedArticles() {
        verified = false
        val store = store()
        store.accept(Intent.TeaserLongPress(TeaserArticleClick(article("a1"), position = 0)))
        // A reader who is signed in but unverified gets NavigateToLogin with their email instead
        // of a save.
        assertEquals(listOf(Effect.ArticleToggled(0), Effect.NavigateToLogin("reader@example.com")), labels)

        verified = true
        labels.clear()
        // An already saved article is removed rather than saved.
        store.accept(Intent.TeaserLongPress(TeaserArticleClick(article("a1", saved = true), position = 0)))
        assertTrue(calls.contains("removeArticles([a1])"))
        assertEquals(listOf<Effect>(Effect.ArticleUnsaved), labels)
    }

    @Test
    fun teaserClickOpensThePagerOrAsksForASubscription() {
        teasers = listOf(TeaserItem.Article(article("a1")), TeaserItem.Placeholder, TeaserItem.Article(article("a2")))
        adResults[0] = Err(IllegalStateException("no fill"))
        val store = store()

        // The list holds only article ids, leaving out the placeholder between them, and keeps the
        // clicked position 1.
        store.accept(Intent.TeaserNavigation(TeaserArticleClick(article("a2"), 1), isSubscriptionRequired = false))
        // With a subscription required, an article asks for it with MEN_EDIT and a puzzle with
        // CROSSWORDS.
        store.accept(Intent.TeaserNavigation(TeaserArticleClick(article("a2"), 1), isSubscriptionRequired = true))
        store.accept(Intent.TeaserNavigation(TeaserArticleClick(article("p", puzzle = true), 1), isSubscriptionRequired = true))

        assertEquals(
            listOf(
                Effect.ShowArticleList(1, listOf("a1", "a2")),
                Effect.ShowSubscriptionPrompt(SubscriptionTrigger.MEN_EDIT),
                Effect.ShowSubscriptionPrompt(SubscriptionTrigger.CROSSWORDS),
            ),
            labels,
        )
    }

    @Test
    fun puzzleClickNeedsALoginWhenThePuzzleDoesAndPrefersItsExternalUrl() {
        signedIn = false
        val store = store()
        val puzzle = article("p", puzzle = true, requiresLogin = true, externalUrl = "https://puzzles.example.com/p")

        store.accept(Intent.TeaserNavigation(TeaserArticleClick(puzzle, 0), isSubscriptionRequired = false))
        // A signed-out click on a puzzle that needs login asks for sign-in with a Puzzle(Puzzles)
        // origin.
        assertEquals(listOf<Effect>(Effect.RequestLogin(SsoEventOrigin.Puzzle(Trigger.Puzzles))), labels)

        signedIn = true
        // The login with that origin gives ResetState and then opens the puzzle clicked earlier,
        // at its externalUrl.
        sessionEvents.tryEmit(AuthEvent.Login(SsoEventOrigin.Puzzle(Trigger.Puzzles)))
        // With an empty externalUrl, the reader opens webUrl instead.
        store.accept(Intent.TeaserNavigation(TeaserArticleClick(puzzle.copy(externalUrl = ""), 0), false))

        assertEquals(
            listOf(
                Effect.RequestLogin(SsoEventOrigin.Puzzle(Trigger.Puzzles)),
                Effect.ResetState,
                Effect.ShowTeaserArticle("https://www.example.com/p", "https://puzzles.example.com/p"),
                Effect.ShowTeaserArticle("https://www.example.com/p", "https://web.example.com/p"),
            ),
            labels,
        )
    }

    @Test
    fun tagClickOpensAnotherTopicAndRemovesTheTagOnlyForVerifiedUsers() {
        val store = store()
        val sport = Tag(4, "sport")

        store.accept(Intent.TeaserMenuClick(TeaserArticleClick(article("a1", tag = sport), 3), false))
        verified = false
        store.accept(Intent.TeaserMenuClick(TeaserArticleClick(article("a1", tag = sport), 3), false))

        // Both clicks open topic "sport", the tag's label, at position 3.
        assertEquals(listOf(Effect.OpenTopic("sport", sport, 3), Effect.OpenTopic("sport", sport, 3)), labels)
        // Only the verified reader's click removes the tag.
        assertEquals(1, calls.count { it == "removeTag($sport)" })
    }

    @Test
    fun pauseAndResumeReachAttachedAdsOnlyAndDestroyReachesAll() {
        val onScreen = SlotView(attached = true)
        val offScreen = SlotView(attached = false)
        adResults[0] = Ok(AdManagerAdWrapper(onScreen))
        adResults[1] = Ok(AdManagerAdWrapper(offScreen))
        teasers = listOf(TeaserItem.Placeholder, TeaserItem.Placeholder)
        val store = store()

        store.accept(Intent.PauseAds)
        store.accept(Intent.ResumeAds)
        store.accept(Intent.DestroyAds)

        // Pause and resume reach only the attached view, after the pause each view got at load;
        // destroy reaches both.
        assertEquals(listOf("pause", "pause", "resume", "destroy"), onScreen.events)
        assertEquals(listOf("pause", "destroy"), offScreen.events)
        // Across the load and these intents, the only label is SetLoading(true).
        assertEquals(listOf<Effect>(Effect.SetLoading(true)), labels)
    }

    @Test
    fun subscriptionAndCollapseRefreshTheTopicWithoutForcing() {
        val store = store()
        calls.clear()

        store.accept(Intent.SubscriptionComplete(subscription = true))
        assertTrue(store.state.isSubscriptionActive)
        store.accept(Intent.SetExpanded(expanded = true))
        store.accept(Intent.SetExpanded(expanded = false))

        // The subscription and the collapse each reload without forcing, hence the false flag;
        // expanding does not reload.
        assertEquals(2, calls.count { it == "getTeasers(${topic()},false,DeviceConfig,FlavorConfig,true)" })
        // labels is never cleared in this test, so it holds every effect since init.
        assertEquals(listOf(Effect.SetLoading(true), Effect.SetLoading(false)), labels)
    }
}
