/*
 * Drives the latest news screen as an MVI executor: intents from the view become store messages
 * via dispatch, one-off events via publish, or coroutines launched in the executor scope. Content
 * loading first refreshes topics, then runs one cancellable job. That job fetches articles and
 * builds teaser items, dispatches them once without adverts and again with adverts merged in, and
 * ends with per-article comment counts. Saving, tagging and refresh actions check sign-in and
 * subscription first, and may start a login whose completion re-runs the action. loginJob and
 * loadContentJob keep only the newest login wait and content load active, while resumePending and
 * garlaTraEnabled carry state between resume and reload.
 */
package com.jaltevio.mynews.ui.latestnews

import android.net.Uri
import ci.buildTeaserItems
import com.jaltevio.teaser.model.ArticleClickEvent as TeaserEvent
import teaser.TeaserItem
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.android.gms.ads.admanager.AdManagerAdView
import activityresult.AppEvent
import activityresult.ActivityResultHandler as EventBus
import admanager.AdLoadException as BannerAdException
import admanager.AdManagerAdWrapper as BannerAdUnit
import app.analytics.ArticleAnalyticsView as LatestNewsAnalyticsTracker
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Event
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.Intent
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.State
import commentcount.CommentCountItem as CommentCount
import commentcount.SiteInfo
import device.DeviceConfig
import inhouse.InHouseAdViewsFactory
import network.NetworkChecker
import advert.AdvertData
import advert.AdvertFetcher
import tracking.toPageView as fromUi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.LoginRepository
import ads.ozone.MpuRotator
import comments.CommentRepository
import app.config.ArticleRepository
import data.MantisRepository
import app.config.SessionManager
import app.config.SubscriptionStatus
import app.config.TopicRepository
import app.config.TopicSettings
import saved.SavedArticlesRepository
import subscription.SubscriptionRepository
import flavor.FlavorConfig
import yc.LatestNewsTopic
import ads.AdType
import timber.log.Timber
import java.net.URL
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MVI Executor for Latest News screen
 *
 * Handles:
 * - Side effects (analytics, async operations)
 * - Intent processing and message dispatch
 * - Resuming adverts and content refresh
 *
 */
class LatestNewsExecutor(
    private val loginRepository: LoginRepository,
    private val migrationRepository: SessionManager,
    private val configRepository: SubscriptionStatus,
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val advertsRepository: AdvertFetcher,
    private val networkChecker: NetworkChecker,
    private val commentRepository: CommentRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val mantisRepository: MantisRepository,
    private val inHouseAdViewsFactory: InHouseAdViewsFactory,
    private val latestNewsAnalyticsTracker: LatestNewsAnalyticsTracker,
    private val garlaTraRepository: TopicSettings,
    private val ozoneConfigIdProvider: MpuRotator,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<
    Intent,
    Unit,
    State,
    LatestNewsSideEffect,
    Event>(mainContext) {

    /**
     * Holds the pending login wait; launchSsoLogin cancels it before starting a new one, so only
     * the most recent login's follow-up action can run.
     */
    private var loginJob: Job? = null
    /**
     * The running content load; loadLatestNewsContent cancels it before launching a new one, so an
     * older load cannot dispatch Content after a newer one has started.
     */
    private var loadContentJob: Job? = null
    /**
     * Snapshot of garlaTraRepository.isLoaded taken at construction and refreshed only in
     * reloadContent; buildTeaserItems receives this snapshot rather than a fresh read.
     */
    private var garlaTraEnabled: Boolean = garlaTraRepository.isLoaded
    /**
     * When true, the next Resume intent reloads content instead of resuming ad views, and clears
     * the flag. The setter is private, but the AtomicBoolean itself is public, so other code can
     * set it through the object; this class only reads and clears it.
     */
    var resumePending: AtomicBoolean = AtomicBoolean(false)
        private set

    /**
     * Branches read state() when the intent arrives and pass that teaser list along, so later work
     * uses this snapshot rather than re-reading state.
     */
    override fun executeIntent(
        intent: Intent
    ) {
        when (intent) {
            // A swipe refresh loads only when the user is signed in and the migration session is
            // not active; otherwise it just dispatches Idle or LoggedOut, see dispatchContent.
            Intent.RefreshSwipe -> dispatchContent(
                cachedAdverts = state().teasers,
                isSubscriptionActive = subscriptionRepository.hasActiveSubscription(),
                shouldUpdateChips = false
            )
            is Intent.MigrateClick -> handleRefreshRequest(state().teasers, subscriptionRepository.hasActiveSubscription())
            Intent.MigrationRetry -> resumeContent(
                cachedAdverts = state().teasers,
                isSubscriptionActive = subscriptionRepository.hasActiveSubscription()
            )
            is Intent.SavedArticleToggle -> {
                latestNewsAnalyticsTracker.onStart()
                // OpenArticle is published only on the login and paywall paths of
                // handleSavedArticleToggle; a signed-in subscriber just toggles the saved state.
                handleSavedArticleToggle(intent.event) { publish(Event.OpenArticle(intent.event.articleUi.id)) }
            }
            is Intent.ArticleOpened -> {
                latestNewsAnalyticsTracker.trackArticle(intent.article.articleUi.fromUi())
                publish(Event.ShowArticle(intent.article))
            }
            Intent.SubscribeTapped -> publish(Event.ShowSubscription(SubscriptionTrigger.AD_FREE))
            Intent.ResumeFromBackground -> {
                // Loading carries the current stamp and teasers; the following loadContent neither
                // forces a topic refresh nor posts UpdateChips.
                dispatch(LatestNewsSideEffect.Loading(state().stamp, state().teasers))
                loadContent(
                    teasers = state().teasers,
                    isSubscriptionActive = subscriptionRepository.hasActiveSubscription(),
                    isRefresh = false
                )
            }
            is Intent.TagClick -> onTagClicked(intent.event)
            is Intent.TeaserClick -> handleTeaserClick(intent.article, state().stamp, intent.subscriptionRequired)
            is Intent.Reload -> reloadContent(
                cachedAdverts = state().teasers,
                isSubscriptionActive = subscriptionRepository.hasActiveSubscription()
            )
            // Pause and Resume only touch adverts whose view reports isAttached(); Resume may
            // instead trigger a full reload, see resumeAdverts.
            Intent.Pause -> pauseAdverts { state() }
            Intent.Resume -> resumeAdverts(state())
            Intent.Destroy -> {
                // Destroy releases every advert view in the current teaser list; other teaser
                // types are left alone.
                for (teaserItem in state().teasers) {
                    if (teaserItem is TeaserItem.Advert) {
                        teaserItem.adView.destroy()
                    }
                }
            }
            is Intent.MantisRequest -> requestMantisData(intent.articles)
        }
    }

    /**
     * Prepends Header when the list is non-empty and does not already start with one, so an empty
     * list stays empty. The list is changed in place through a cast, so callers must pass a list
     * that is mutable at runtime.
     */
    private fun insertHeaderTeaserIfAbsent(list: List<TeaserItem>) {
        if (list.isNotEmpty() && list.first() !is TeaserItem.Header) {
            (list as MutableList<TeaserItem>).add(0, TeaserItem.Header)
        }
    }

    /**
     * Saves on ioContext; a failure is only logged and skips the analytics call, but Saved is
     * still dispatched on mainContext in both cases.
     */
    private fun addToSavedArticles(articleId: String) {
        scope.launch(ioContext) {
            runCatching { savedArticlesRepository.saveArticles(listOf(articleId)) }
                .onSuccess { latestNewsAnalyticsTracker.onPageView() }
                .onFailure { Timber.e(it) }

            withContext(mainContext) {
                dispatch(LatestNewsSideEffect.Saved)
            }
        }
    }

    /**
     * Prebid settings go on the ad request only for logged-in users with a non-empty config id;
     * otherwise null. The id is only read here; loadAdverts calls rotate() once after the whole
     * batch, not per slot.
     */
    private fun buildAdRequestConfig(): AdvertData.PrebidConfig? {
        val configId = ozoneConfigIdProvider.currentValue()
        return if (configRepository.isLoggedIn && !configId.isNullOrEmpty()) {
            AdvertData.PrebidConfig(
                configId = configId,
                siteUrl = getSiteUrl()
            )
        } else null
    }

    /**
     * Returns the input unchanged when the host has no site info. Otherwise articles are keyed as
     * siteId-prod-articleId, e.g. site id s1 and article 42 give s1-prod-42, the same format
     * mergeSiteInfoIntoArticles matches on. A failed count request is logged and treated as no
     * results, which sets every article's count to 0.
     */
    private suspend fun getBulkCommentsCountObservable(
        articleUis: List<ArticleUi>,
        host: String
    ): List<ArticleUi> {
        val siteInfo = commentRepository.getSiteInfo(host)
        if (siteInfo == null) return articleUis
        val articlesUisById = articleUis.associateBy { "${siteInfo.siteId}-prod-${it.id}" }
        val commentCounts = try {
            commentRepository.getCommentCounts(siteInfo, articlesUisById, articleUis.getOrNull(0)?.url ?: "")
        } catch (e: Throwable) {
            Timber.e(e)
            emptyList()
        }
        return mergeSiteInfoIntoArticles(articleUis, commentCounts, siteInfo)
    }

    private fun getSiteUrl(): String = URL("https", configRepository.getSiteHost(), "").toString()

    /**
     * True when at least one topic is stored; suspends on the repository read, which each Content
     * dispatch waits for.
     */
    private suspend fun hasSelectedTopics(): Boolean = topicRepository.getTopics().isNotEmpty()

    /**
     * Signed in with an active, signed-in migration session dispatches Idle and loads nothing;
     * signed in without one dispatches Migrating and loads content, posting UpdateChips when
     * shouldUpdateChips is true; signed out dispatches LoggedOut.
     */
    private fun dispatchContent(
        cachedAdverts: List<TeaserItem>,
        isSubscriptionActive: Boolean,
        shouldUpdateChips: Boolean
    ) {
        if (loginRepository.isSignedIn()) {
            val isSessionActive = migrationRepository.isSessionActive && migrationRepository.isSignedIn
            if (isSessionActive) {
                dispatch(LatestNewsSideEffect.Idle)
            } else {
                dispatch(LatestNewsSideEffect.Migrating)
                loadContent(
                    teasers = cachedAdverts,
                    isSubscriptionActive = isSubscriptionActive,
                    isRefresh = shouldUpdateChips
                )
            }
        } else dispatch(LatestNewsSideEffect.LoggedOut)
    }

    /**
     * Returns cachedAdverts untouched when non-empty, and an empty list when offline, in both
     * cases without fetching or rotating the config id. Otherwise it fetches one advert per
     * placeholder, slot index 0 upward, pausing each as it arrives.
     */
    private suspend fun loadAdverts(
        latestNewsTopic: LatestNewsTopic,
        teaserItems: List<TeaserItem>,
        cachedAdverts: List<TeaserItem>?,
    ): List<TeaserItem> {
        if (!cachedAdverts.isNullOrEmpty()) {
            return cachedAdverts
        }
        if (!networkChecker.isConnected()) {
            return emptyList()
        }

        // One advert is requested per advert placeholder in the teaser list.
        val adCount = teaserItems.count { it is TeaserItem.Placeholder }
        // Fetches run one after another in this coroutine. A BannerAdException still yields an
        // advert: its view is emptied, given an in-house ad view and paused. Any other error is
        // dropped, so three placeholders with one such failure give two adverts.
        val ads = (0 until adCount).mapNotNull { index ->
            when (val fetchedAdResult = advertsRepository.fetchAd(
                AdvertData(latestNewsTopic.id, AdType.Slot(index), buildAdRequestConfig()))) {
                is Ok -> {
                    val ad = fetchedAdResult.value
                    ad.pause()
                    TeaserItem.Advert(ad)
                }
                is Err -> when (val adError = fetchedAdResult.error) {
                    is BannerAdException -> {
                        val view: AdManagerAdView = adError.adView
                        view.removeAllViews()
                        view.addView(inHouseAdViewsFactory.createAdView())
                        view.pause()
                        TeaserItem.Advert(BannerAdUnit(adError.adView))
                    }
                    else -> null
                }
            }
        }
        // Advances the Prebid config id once per fetched batch, even when every slot failed or
        // there were no placeholders.
        ozoneConfigIdProvider.rotate()
        return ads
    }

    /**
     * Only articles with comments enabled both site-wide and on the article are sent for counts,
     * yet processBulkCommentCountResponse dispatches an update, 0 when missing, for every article
     * teaser in the list.
     */
    private suspend fun loadComments(teaserList: List<TeaserItem>) {
        if (teaserList.isEmpty()) return

        val articles = TeaserItem.articles(teaserList)
            .filter { configRepository.isCommentsEnabled() && it.isCommentsEnabled }

        val rawResult = getBulkCommentsCounts(articles)
        processBulkCommentCountResponse(teaserList, rawResult)
    }

    /**
     * refreshTopics suspends first, forced when forceUpdate is true, then loadLatestNewsContent is
     * called. That call only launches a job and returns, so UpdateChips is posted right after the
     * load starts, not after content arrives.
     */
    private fun loadContent(
        teasers: List<TeaserItem>,
        isSubscriptionActive: Boolean,
        isRefresh: Boolean,
        forceUpdate: Boolean = false,
    ) {
        scope.launch {
            // A failure in refreshing topics is logged and loading still runs; a failure in loading
            // is swallowed here, so the chips update is skipped when loading throws.
            runCatching { topicRepository.refreshTopics(forceUpdate) }
                .onFailure { Timber.e(it) }
            runCatching {
                loadLatestNewsContent(teasers, isSubscriptionActive)
                if (isRefresh) {
                    EventBus.handle(AppEvent.UpdateChips)
                }
            }
        }
    }

    /**
     * The job dispatches Content twice: first with the built teasers and the old list, then with
     * adverts merged in, followed by comment counts. If the latest news topic cannot be read after
     * retries, or emits nothing, the job stops after the first Content, with no adverts and no
     * comment counts.
     */
    private fun loadLatestNewsContent(teasers: List<TeaserItem>, isSubscriptionActive: Boolean) {
        loadContentJob?.cancel()
        loadContentJob = scope.launch {
            // The flow is retried up to three times; if it still fails, loading continues with an
            // empty article list rather than stopping. The flow is collected inside runCatching, so
            // its failure is the one caught.
            val latestNews = runCatching {
                // flowOn moves the repository work to ioContext while collection stays in the
                // executor scope.
                flow { emitAll(articleRepository.getLatestNews()) }
                    .flowOn(ioContext)
                    .retry(3)
                    .toList()
            }.fold(
                onSuccess = { it },
                onFailure = { emptyList() }
            )
            // Mantis data is requested in its own coroutine, so it does not delay the teasers; an
            // empty list is still sent when fetching failed.
            requestMantisData(latestNews)
            val teaserItems = buildTeaserItems(
                latestNews,
                flavorConfig,
                deviceConfig,
                isSubscriptionActive,
                false,
                garlaTraEnabled
            )
            insertHeaderTeaserIfAbsent(teaserItems)
            dispatch(LatestNewsSideEffect.Content(teaserItems, teasers, hasSelectedTopics()))

            // Errors are logged by catch and the flow completes empty, so firstOrNull gives null
            // and the launch returns.
            val latestNewsTopic = topicRepository.observeLatestNewsTopic()
                .retry(3)
                .catch { Timber.e(it) }
                .firstOrNull() ?: return@launch

            // teasers, the list taken from state when the intent arrived, is passed as
            // cachedAdverts, so loadAdverts fetches only when that list is empty.
            val adverts = loadAdverts(latestNewsTopic, teaserItems, teasers)
            val teasersWithAdverts = mergeAdverts(teaserItems, adverts)
            insertHeaderTeaserIfAbsent(teasersWithAdverts)
            dispatch(LatestNewsSideEffect.Content(teasersWithAdverts, adverts, hasSelectedTopics()))
            // Comment counts come after the advert Content, so their indices refer to article
            // teasers in teasersWithAdverts.
            loadComments(teasersWithAdverts)
        }
    }

    /**
     * Sets commentCount on each ArticleUi in place, 0 when the response has no item for its
     * siteId-prod-id key, and returns the same objects. Articles sharing an id collapse to one
     * entry: its position follows the first occurrence, its object is the last one.
     */
    private fun mergeSiteInfoIntoArticles(
        articleUis: List<ArticleUi>,
        responseItems: List<CommentCount>,
        siteInfo: SiteInfo
    ): List<ArticleUi> {

        // 1. Store the original list in a Map so we can re-update the reference
        // Using ID as key to ensure we find the right object
        val articlesMap = articleUis.associateBy { it.id }

        // 2. Map the response items to a faster lookup table
        val responseMap = responseItems.associateBy { it.key }

        // 3. Transform the Map entries
        return articlesMap.mapValues { (id, article) ->
            val responseItem = responseMap["${siteInfo.siteId}-prod-$id"]
            // Update the reference directly
            article.apply {
                commentCount = responseItem?.commentCount ?: 0
            }
        }.values.toList() // Return the modified values
    }

    /**
     * Fills Placeholder items from left to right with adverts in queue order; other items pass
     * through. With placeholders at positions 2, 6 and 10 and adverts A and B, position 2 gets A,
     * 6 gets B and 10 keeps its placeholder; surplus adverts are discarded.
     */
    private fun mergeAdverts(teasers: List<TeaserItem>, adverts: List<TeaserItem>): List<TeaserItem> {
        val queue = LinkedList(adverts)
        return teasers.map { teaserItem ->
            if (teaserItem is TeaserItem.Placeholder) queue.poll() ?: teaserItem else teaserItem
        }
    }

    /**
     * Waits for the first session event from the given origin that arrives while signed in, then
     * calls onSuccess once; isSignedIn is checked per event. If the job is cancelled first,
     * onSuccess never runs.
     */
    private fun observeLogin(origin: SsoEventOrigin, onSuccess: () -> Unit): Job = scope.launch {
        loginRepository.observeSessionEvents()
            .filter { loginRepository.isSignedIn() }
            .filter { it.origin == origin }
            .first()
        onSuccess()
    }

    /**
     * Reads the state supplier once; only attached advert views are paused, detached ones are left
     * as they are.
     */
    private fun pauseAdverts(getState: () -> State) {
        getState().teasers
            .filterIsInstance<TeaserItem.Advert>()
            .map { it.adView }
            .filter { it.isAttached() }
            .forEach { it.pause() }
    }

    /**
     * Both analytics calls run on every resume. A pending resume clears the flag and reloads with
     * a forced topic refresh, and then no ad views are resumed here.
     */
    private fun resumeAdverts(state: State) {
        latestNewsAnalyticsTracker.onScreenOpened()
        latestNewsAnalyticsTracker.onScreenResumed()
        if (resumePending.get()) {
            resumePending.set(false)
            reloadContent(state.teasers, subscriptionRepository.hasActiveSubscription())
        } else {
            state.teasers
                .filterIsInstance<TeaserItem.Advert>()
                .map { it.adView }
                .filter { it.isAttached() }
                .forEach { it.resume() }
        }
    }

    /**
     * When signed out, publishSideEffect runs and a login starts; once it completes, the whole
     * check runs again. E.g. a signed-out non-subscriber gets OpenArticle and SsoStarted, then
     * after login OpenArticle again and ShowPaywall. Only a signed-in subscriber saves or removes,
     * chosen by the article's isSaved flag.
     */
    private fun handleSavedArticleToggle(event: TeaserEvent, publishSideEffect: () -> Unit) {
        when {
            !loginRepository.isSignedIn() -> {
                publishSideEffect()
                launchSsoLogin(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                    handleSavedArticleToggle(event, publishSideEffect)
                }
            }
            loginRepository.isSignedIn() && !configRepository.isSubscribed -> {
                publishSideEffect()
                publish(Event.ShowPaywall(configRepository.plan))
            }
            else -> {
                val article = event.articleUi
                if (article.isSaved) removeFromSavedArticles(article.id) else addToSavedArticles(article.id)
            }
        }
    }

    /**
     * The explicit tag wins; otherwise the first of tags is used, so tags must not be empty when
     * tag is null or first() throws. The label is read before the coroutine starts; for
     * subscribers the tag is removed on ioContext before OpenTag is published on mainContext.
     */
    private fun onTagClicked(e: TeaserEvent) {
        val tag: Tag = e.articleUi.tag ?: e.articleUi.tags.first()
        val label = topicRepository.getTagLabel(tag)
        scope.launch(ioContext) {
            if (configRepository.isSubscribed) {
                topicRepository.removeTag(tag)
            }
            withContext(mainContext) {
                publish(Event.OpenTag(label, tag, e))
            }
        }
    }

    /**
     * A required subscription takes precedence: crosswords give CROSSWORDS, anything else
     * MEN_EDIT. Otherwise the teaser opens with pager items built from teasersList; a null list
     * publishes nothing.
     */
    private fun handleTeaserClick(
        teaserArticleClick: TeaserEvent,
        teasersList: List<TeaserItem>?,
        isSubscriptionRequired: Boolean
    ) {
        when {
            isSubscriptionRequired -> {
                val trigger = when {
                    teaserArticleClick.articleUi.isCrossword -> SubscriptionTrigger.CROSSWORDS
                    else -> SubscriptionTrigger.MEN_EDIT
                }
                publish(Event.ShowSubscription(trigger))
            }
            teasersList != null -> publish(
                Event.OpenTeaser(
                    teaserArticleClick.articleUi.id,
                    TeaserItem.articlePagerItems(teasersList)
                )
            )
        }
    }

    /**
     * Signed-in non-subscribers see the paywall; signed-in subscribers get Refreshing while the
     * session is ended and MigrationStarted is posted. Signed-out users log in first, then
     * dispatchContent runs with the teasers captured now and chips updating on; isSubscribed is
     * forwarded as isSubscriptionActive.
     */
    private fun handleRefreshRequest(teasers: List<TeaserItem>, isSubscribed: Boolean) {
        if (loginRepository.isSignedIn()) {
            if (!configRepository.isSubscribed) {
                publish(Event.ShowPaywall(configRepository.plan))
            } else {
                publish(Event.Refreshing)
                scope.launch {
                    migrationRepository.endSession()
                    EventBus.handle(AppEvent.MigrationStarted)
                }
            }
        } else {
            launchSsoLogin(SsoEventOrigin.LatestNews(Trigger.Screen)) {
                dispatchContent(
                    cachedAdverts = teasers,
                    isSubscriptionActive = isSubscribed,
                    shouldUpdateChips = true
                )
            }
        }
    }

    /**
     * Cancelling the previous wait before starting the new one means only the latest login
     * triggers its action; SsoStarted is published before observation begins.
     */
    private fun launchSsoLogin(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        loginJob?.cancel()
        publish(Event.SsoStarted(eventOrigin))
        loginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    /**
     * index counts only Article teasers: for Header, Article a, Advert, Article b, a gets 0 and b
     * gets 1. Each article gets its own dispatch on mainContext, with 0 when the result lacks its
     * id.
     */
    private suspend fun processBulkCommentCountResponse(teaserList: List<TeaserItem>, result: List<ArticleUi>) {
        val commentMap = result.associateBy { it.id }
        teaserList.asSequence().filterIsInstance<TeaserItem.Article>().forEachIndexed { index, item ->
            val commentCount = commentMap[item.article.id]?.commentCount ?: 0
            withContext(mainContext) {
                dispatch(LatestNewsSideEffect.CommentCountUpdated(index, commentCount))
            }
        }
    }

    /**
     * Refreshes the garlaTraEnabled snapshot before loading so the next buildTeaserItems call sees
     * the current value, and forces the topic refresh.
     */
    private fun reloadContent(cachedAdverts: List<TeaserItem>, isSubscriptionActive: Boolean) {
        garlaTraEnabled = garlaTraRepository.isLoaded
        dispatch(LatestNewsSideEffect.Migrating)
        loadContent(
            teasers = cachedAdverts,
            isSubscriptionActive = isSubscriptionActive,
            isRefresh = false,
            forceUpdate = true,
        )
    }

    /**
     * Like addToSavedArticles: failures are logged, and Removed is dispatched on mainContext
     * whether or not removal succeeded.
     */
    private fun removeFromSavedArticles(articleId: String) {
        scope.launch(ioContext) {
            runCatching { savedArticlesRepository.removeArticles(listOf(articleId)) }
                .onSuccess { latestNewsAnalyticsTracker.onStop() }
                .onFailure { Timber.e(it) }

            withContext(mainContext) {
                dispatch(LatestNewsSideEffect.Removed)
            }
        }
    }

    /**
     * Runs on ioContext without being awaited; its result is not used here.
     */
    private fun requestMantisData(articles: List<ArticleUi>) {
        scope.launch(ioContext) {
            mantisRepository.requestData(articles)
        }
    }

    /**
     * Unlike reloadContent, this neither forces a topic refresh nor refreshes garlaTraEnabled.
     * Ending the session runs in its own coroutine, so loadContent is started without waiting for
     * it.
     */
    private fun resumeContent(cachedAdverts: List<TeaserItem>, isSubscriptionActive: Boolean) {
        dispatch(LatestNewsSideEffect.Migrating)
        scope.launch {
            migrationRepository.endSession()
            EventBus.handle(AppEvent.MigrationStarted)
        }
        loadContent(
            teasers = cachedAdverts,
            isSubscriptionActive = isSubscriptionActive,
            isRefresh = false,
        )
    }

    /**
     * The host comes from the first article's URL; an empty list gives an empty URL, and a
     * NullPointerException while parsing gives an empty host. That one host is used to look up
     * site info for the whole list.
     */
    private suspend fun getBulkCommentsCounts(articles: List<ArticleUi>): List<ArticleUi> {
        val url = if (articles.isNotEmpty()) articles[0].url else ""
        val host = try {
            Uri.parse(url).host
        } catch (e: NullPointerException) {
            ""
        }
        return getBulkCommentsCountObservable(articles, host)
    }
}
