/*
 * Runs the home feed store's side effects: it turns the refresh action and user intents into loads
 * of topic selections, article teasers, adverts and comment counts, and into labels for
 * navigation, login, verification and subscription prompts. Heavy work runs in coroutines on
 * ioContext and switches back to mainContext to dispatch results or publish labels. Each selected
 * topic becomes a header, its articles, a footer and at most one in-feed placement; the lists are
 * flattened, filtered against the enabled placements and published, then placeholders are filled
 * with adverts once every topic has teasers. Placement snapshots, the registration flag, the
 * ads-in-progress guard and the login and topic-reload jobs are mutable fields shared by these
 * coroutines.
 */
package com.jaltevio.topic.ui.homefeed

import ads.AdType as AdPosition
import advert.AdvertData as AdRequest
import advert.AdvertFetcher as AdvertsRepository
import analytics.HomeFeedAnalytics
import app.analytics.TopicInteractionListener as TopicAnalyticsRepository
import android.net.Uri
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.fold
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import commentcount.CommentCountItem as CommentCount
import commentcount.SiteInfo
import comments.CommentRepository
import device.DeviceConfig
import model.TopicSelection as HomeFeedItem
import feed.InFeedPlacement
import flavor.FlavorConfig
import admanager.AdLoadException
import admanager.AdManagerAdWrapper as AdManagerAdvertView
import idling.IdlingResource as TopicIdlingResource
import inhouse.InHouseAdViewsFactory
import java.net.URL
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.NetworkChecker
import sc.NotificationsRepository
import ads.ozone.MpuRotator as OzoneConfigIdProvider
import app.config.ArticleRepository
import app.config.SubscriptionStatus as ConfigRepository
import app.config.TopicSettings as InFeedPlacementRepository
import data.MantisRepository
import repository.MigrationRepository
import app.config.TopicRepository
import saved.SavedArticlesRepository
import teaser.TeaserArticleClick as TeaserArticle
import teaser.TeaserItem as TeaserType
import teaser.mapToTeasers
import timber.log.Timber
import app.auth.LoginRepository
import app.auth.InstallationStore as UserPrefManager

/**
 * Runs on mainContext, which is passed to CoroutineExecutor, so scope.launch without a dispatcher
 * starts on the main context, where dispatch and publish are called.
 */
class HomeFeedExecutor(
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    private val configRepository: ConfigRepository,
    private val userPrefManager: UserPrefManager,
    private val notificationsRepository: NotificationsRepository,
    private val migrationRepository: MigrationRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val networkChecker: NetworkChecker,
    private val advertsRepository: AdvertsRepository,
    private val commentRepository: CommentRepository,
    private val loginRepository: LoginRepository,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val homeFeedAnalytics: HomeFeedAnalytics,
    private val topicIdlingResource: TopicIdlingResource,
    private val mantisRepository: MantisRepository,
    private val inHouseAdViewsFactory: InHouseAdViewsFactory,
    private val garlaTraRepository: InFeedPlacementRepository,
    private val ozoneConfigIdProvider: OzoneConfigIdProvider,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<HomeFeedStore.Intent, HomeFeedAction, HomeFeedStore.State, HomeFeedResult, HomeFeedStore.Label>(mainContext) {

    /**
     * The pending wait for a login that should re-run an action; requireLogin cancels and replaces
     * it, so at most one such wait is alive.
     */
    private var loginJob: Job? = null

    /**
     * Set while requestAds awaits loadAdverts, so a second publish during that suspension does not
     * start another ad batch.
     */
    private var adsRequestInProgress: Boolean = false

    /**
     * The last reload started by followTopicUpdates; the next reload joins it first, so reloads
     * run one after another.
     */
    private var topicsReload: Job? = null

    /**
     * Snapshot of placement types, paired with topic positions in getTopicsAndTeasersPair; taken
     * on RefreshFeed and on the Refresh intent.
     */
    private var garlaTraTypes: List<InFeedPlacement> = emptyList()

    /**
     * True when the repository lists a registration placement; dismissing that placement clears
     * it, and only the Refresh intent sets it again.
     */
    private var isRegistrationPlacementEnabled: Boolean = garlaTraRepository.types.any { it is InFeedPlacement.RegistrationPlacement }

    /**
     * The snapshot is taken before loading starts so the teasers built by this load use the same
     * placement types.
     */
    override fun executeAction(action: HomeFeedAction) {
        // A lambda rather than a value, so coroutines that run later read the state current at
        // that moment.
        val getState = { state() }
        when (action) {
            is HomeFeedAction.RefreshFeed -> {
                garlaTraTypes = garlaTraRepository.types.toList()
                loadHomeFeed(getState, action.isSubscriptionActive)
                followTopicUpdates(getState)
            }
        }
    }

    override fun executeIntent(intent: HomeFeedStore.Intent) {
        val getState = { state() }
        when (intent) {
            // Load reuses the selections already shown, without a sync.
            HomeFeedStore.Intent.Load -> reloadFeed(getState)
            // Refresh forces a config and topic sync before rebuilding the feed.
            HomeFeedStore.Intent.Refresh -> refreshConfigAndGetTopics(getState)
            is HomeFeedStore.Intent.TeaserClick -> handleArticleClick(intent.teaser, getState().teasers, intent.subscriptionRequired)
            is HomeFeedStore.Intent.SaveClick -> {
                homeFeedAnalytics.trackSaveArticleClick()
                // The ArticleSaveClicked label is published only on the paths where the save waits
                // for login or email verification.
                toggleSavedArticle(intent.teaser) {
                    publish(HomeFeedStore.Label.ArticleSaveClicked(intent.teaser.position))
                }
            }
            is HomeFeedStore.Intent.CommentClick -> {
                val article = intent.teaser.article
                homeFeedAnalytics.trackCommentsClick(article.id)
                publish(HomeFeedStore.Label.OpenComments(intent.teaser))
            }
            is HomeFeedStore.Intent.TagClick -> openTeaserTag(intent.teaser)
            is HomeFeedStore.Intent.TopicClick -> emitTopicSelected(intent.topicKey, intent.topicName, intent.position)
            // No other work is done; the reader is sent straight to the subscription prompt.
            HomeFeedStore.Intent.AdFreeClick -> publish(HomeFeedStore.Label.SubscriptionRequired(SubscriptionTrigger.AD_FREE))
            is HomeFeedStore.Intent.SubscriptionStatusChanged -> {
                // The new status is dispatched first so the reload reads it through getState.
                dispatch(HomeFeedResult.SubscriptionStatusChanged(intent.isSubscriptionActive))
                reloadFeed(getState)
            }
            // Destroy, Pause and Resume act only on advert teasers held in adTeasers.
            HomeFeedStore.Intent.Destroy -> destroyTeasers(getState().adTeasers)
            HomeFeedStore.Intent.Pause -> pauseTeasers(getState().adTeasers)
            HomeFeedStore.Intent.Resume -> resumeTeasers(getState)
            is HomeFeedStore.Intent.MantisDataRequested -> requestMantisData(intent.articles)
            is HomeFeedStore.Intent.Noop -> Unit
            is HomeFeedStore.Intent.DismissPlacement -> handleGarlaTra(getState, intent.placement)
            is HomeFeedStore.Intent.LoginClick -> requireLogin(intent.origin) {}
        }
    }

    /**
     * The matching idling decrements happen in updateArticleUisWithCommentCount after comment
     * counts load.
     */
    private fun loadHomeFeed(getState: () -> HomeFeedStore.State, isSubscriptionActive: Boolean) {
        topicIdlingResource.increment()
        scope.launch(ioContext) {
            // refreshFeed starts its own job and is not awaited here, so only errors from the
            // first-launch save, the sync and the selection read become an Error result.
            runCatching {
                // The installation is registered only after the initial topics were saved, so a
                // throw while saving skips registration.
                saveInitialTopicsOnFirstLaunch()
                migrateDataIfNeeded()
                refreshHomeFeed(getState, isSubscriptionActive, false)
            }.onFailure {
                withContext(mainContext) {
                    dispatch(HomeFeedResult.Error(it))
                }
            }
        }
    }

    /**
     * A change of the reader's topics (followed, unfollowed or moved, as edit topics does) shows the
     * feed of the new selection; a sync that leaves the selection as it was reloads nothing, nor
     * does one before the feed has loaded (that load reads the selection itself). Each change is
     * taken after the reload of the one before, so the feed ends on the last selection.
     */
    private fun followTopicUpdates(getState: () -> HomeFeedStore.State) {
        // Runs on the main context for as long as the scope lives; each emission starts a reload
        // job instead of blocking collection.
        scope.launch {
            topicRepository.getTopicUpdates().collect {
                // The previous job is read before the field is replaced so the new job can wait
                // for it.
                val previous = topicsReload
                topicsReload = scope.launch {
                    previous?.join()
                    // Before the first load no items are in state and the load itself reads the
                    // selections.
                    val shown = getState().homeFeedItems ?: return@launch
                    val selections = topicRepository.getTopicSelections()
                    // Order matters: shown [a, b] and stored [b, a] differ and reload; shown [a,
                    // b] and stored [a, b] reload nothing.
                    if (selections.map { it.topic.id } != shown.map { it.topic.id }) {
                        // Joining keeps this job open until the whole feed is rebuilt, so the next
                        // change waits for it.
                        refreshFeed(getState, getState().isSubscriptionActive, selections).join()
                    }
                }
            }
        }
    }

    /**
     * Unlike Refresh, this dispatches no Loading and does not sync topics or config.
     */
    private fun reloadFeed(getState: () -> HomeFeedStore.State) {
        scope.launch(ioContext) {
            val state = getState()
            refreshFeed(
                getState,
                state.isSubscriptionActive,
                state.homeFeedItems ?: topicRepository.getTopicSelections()
            )
        }
    }

    private fun refreshConfigAndGetTopics(getState: () -> HomeFeedStore.State) {
        // Loading is dispatched on the main context before any background work starts.
        dispatch(HomeFeedResult.Loading)
        refreshInFeedPlacements()
        // Recomputed after the reset, so a registration placement dismissed earlier can appear
        // again.
        isRegistrationPlacementEnabled = garlaTraRepository.types.any { it is InFeedPlacement.RegistrationPlacement }
        scope.launch(ioContext) {
            runCatching {
                // Config is refreshed before topics, so the forced topic sync uses the new config.
                configRepository.refresh(true)
                // force is true here, while the first load from RefreshFeed passes false.
                refreshHomeFeed(getState, getState().isSubscriptionActive, true)
            }.onFailure {
                withContext(mainContext) {
                    dispatch(HomeFeedResult.Error(it))
                }
            }
        }
    }

    /**
     * Syncs topics first, then rebuilds from the shown items when present; stored selections are
     * read only for an empty feed.
     */
    private suspend fun refreshHomeFeed(
        getState: () -> HomeFeedStore.State,
        isSubscriptionActive: Boolean,
        force: Boolean
    ) {
        fetchTopics(force)
        val feedItems = getState().homeFeedItems ?: topicRepository.getTopicSelections()
        refreshFeed(getState, isSubscriptionActive, feedItems)
    }

    private fun refreshInFeedPlacements() {
        // Reset comes before the snapshot so garlaTraTypes reflects the refreshed types.
        garlaTraRepository.reset()
        garlaTraTypes = garlaTraRepository.types.toList()
    }

    private suspend fun fetchTopics(force: Boolean) {
        topicRepository.syncTopics(force)
    }

    private suspend fun saveInitialTopicsOnFirstLaunch() {
        if (userPrefManager.isFirstLaunch()) {
            notificationsRepository.saveInitialTopics()
            userPrefManager.registerInstallation()
        }
    }

    /**
     * Returns the launched job so followTopicUpdates can wait for the rebuild to finish.
     */
    private fun refreshFeed(
        getState: () -> HomeFeedStore.State,
        isSubscriptionActive: Boolean,
        homeFeedItems: List<HomeFeedItem>
    ): Job {
        return scope.launch(ioContext) {
            // Topics are built one after another in selection order, each suspending on its
            // article fetch and comment counts.
            val topicsAndTeasers = homeFeedItems.mapIndexed { index, item ->
                getTopicsAndTeasersPair(isSubscriptionActive, item, index, homeFeedItems.size)
            }
            // Adverts from an earlier load are reused, so placeholders are filled at once instead
            // of waiting for a new ad batch.
            val adTeasers = getState().adTeasers ?: emptyList()
            val teasers = topicsAndTeasers.flatMap { it.second }.withAdverts(adTeasers)
            // The feed is published before ads are requested, so articles appear while adverts may
            // still load.
            withContext(mainContext) {
                publishFeed(teasers, adTeasers, homeFeedItems)
                requestAds(getState, topicsAndTeasers, homeFeedItems)
            }
        }
    }

    /**
     * Removes a dismissed placement teaser from the published list without reloading articles.
     */
    private fun handleGarlaTra(getState: () -> HomeFeedStore.State, type: InFeedPlacement) {
        val teaser = when (type) {
            InFeedPlacement.NotificationPlacement -> TeaserType.Notifications
            InFeedPlacement.SubscriptionPlacement -> TeaserType.Subscription
            is InFeedPlacement.RegistrationPlacement -> {
                // Clearing the flag also keeps registration out of later feed builds and out of
                // filterTeasers until the next Refresh.
                isRegistrationPlacementEnabled = false
                TeaserType.Registration
            }
            InFeedPlacement.WhatsAppPlacement -> TeaserType.WhatsApp
        }
        val teasers = getState().teasers?.toMutableList()
        // remove drops only the first element equal to the teaser.
        teasers?.remove(teaser)
        publishFeed(
            teasers ?: emptyList(),
            getState().adTeasers ?: emptyList(),
            getState().homeFeedItems ?: emptyList()
        )
    }

    private fun publishFeed(
        teaserItems: List<TeaserType>,
        adTeaserItems: List<TeaserType>,
        homeFeedItems: List<HomeFeedItem>
    ) {
        // Every published list passes through filterTeasers, including ones built before a
        // placement was disabled.
        val teasers = filterTeasers(teaserItems)
        dispatch(HomeFeedResult.Published(teasers, adTeaserItems, homeFeedItems))
    }

    private fun isSubscriptionPlacementEnabled(): Boolean = InFeedPlacement.SubscriptionPlacement in garlaTraRepository.types

    private fun isNotificationsPlacementEnabled(): Boolean = InFeedPlacement.NotificationPlacement in garlaTraRepository.types

    private fun isWhatsAppPlacementEnabled(): Boolean = InFeedPlacement.WhatsAppPlacement in garlaTraRepository.types

    /**
     * Reads the live repository types rather than the garlaTraTypes snapshot; with only
     * SubscriptionPlacement listed, Notifications and WhatsApp teasers are removed and
     * Subscription stays.
     */
    private fun filterTeasers(teasers: List<TeaserType>): List<TeaserType> =
        teasers
            .filterNot {
                !isNotificationsPlacementEnabled() && it is TeaserType.Notifications
            }
            .filterNot {
                !isSubscriptionPlacementEnabled() && it is TeaserType.Subscription
            }
            .filterNot {
                !isRegistrationPlacementEnabled && it is TeaserType.Registration
            }
            .filterNot {
                !isWhatsAppPlacementEnabled() && it is TeaserType.WhatsApp
            }

    /**
     * One ad unit id per placeholder in feed order: topic A with two placeholders and topic B with
     * one gives [A, A, B], matching the order withAdverts fills.
     */
    private fun getAdUnitIds(topicsAndTeasersPair: List<Pair<Topic, List<TeaserType>>>): List<String> {
        val adUnitIds = emptyList<String>().toMutableList()
        for (topicAndTeasers in topicsAndTeasersPair) {
            for (teaser in topicAndTeasers.second) {
                if (teaser is TeaserType.Placeholder) {
                    adUnitIds.add(getTopicAdUnitId(topicAndTeasers.first))
                }
            }
        }
        return adUnitIds
    }

    private fun getTopicAdUnitId(topic: Topic?): String = topic?.ads?.adUnit ?: ""

    /**
     * A Prebid config is built only when Ozone is enabled and the current config id is non-empty;
     * otherwise the request carries null.
     */
    private fun buildAdRequestParams(): AdRequest.PrebidConfig? =
        ozoneConfigIdProvider.currentValue()
            .takeIf { configRepository.isOzoneEnabled() && it.isNullOrEmpty().not() }
            ?.let { AdRequest.PrebidConfig(it, buildSiteUrl()) }

    private fun buildSiteUrl(): String =
        URL("https", configRepository.getSiteHost(), "").toString()

    /**
     * Counts topics whose teaser list is non-empty; three topics with one empty list give 2, which
     * is not 3, so no ads are requested.
     */
    private fun allTopicTeasersLoaded(homeFeedTeasersLists: List<List<TeaserType>>, homeFeedTopicsCount: Int): Boolean =
        homeFeedTeasersLists.filter { it.isNotEmpty() }.size == homeFeedTopicsCount

    private suspend fun requestAds(
        getState: () -> HomeFeedStore.State,
        topicsAndTeasersPair: List<Pair<Topic, List<TeaserType>>>,
        homeFeedItems: List<HomeFeedItem>
    ) {
        // Ads wait until every topic has teasers, and only one request runs at a time.
        if (!allTopicTeasersLoaded(topicsAndTeasersPair.map { it.second }, homeFeedItems.size) || adsRequestInProgress) {
            return
        }
        adsRequestInProgress = true
        val cachedAdverts = getState().adTeasers
        // A fresh batch is loaded only when no adverts are cached in state.
        val adverts = if (cachedAdverts.isNullOrEmpty()) {
            loadAdverts(getAdUnitIds(topicsAndTeasersPair))
        } else {
            cachedAdverts
        }
        // Fills the teasers already in state, which publishFeed set just before this call in
        // refreshFeed.
        getState().teasers?.let {
            publishFeed(it.withAdverts(adverts), adverts, homeFeedItems)
        }
        adsRequestInProgress = false
    }

    private suspend fun loadAdverts(adUnitIds: List<String>): List<TeaserType> {
        // Offline gives no adverts, so every placeholder stays as it is.
        if (!networkChecker.isConnected()) {
            return emptyList()
        }
        val adverts = ArrayList<TeaserType>()
        adUnitIds.forEachIndexed { index, adUnitId ->
            val request = AdRequest(adUnitId, AdPosition.Slot(index), buildAdRequestParams())
            when (val result = advertsRepository.fetchAd(request)) {
                is Ok -> {
                    val advert = result.value
                    // New adverts start paused; resumeTeasers resumes those attached to the
                    // window.
                    advert.pause()
                    adverts.add(TeaserType.Advert(advert))
                }
                is Err -> {
                    val error = result.error
                    // A failed ad keeps its view and shows an in-house ad instead
                    if (error is AdLoadException) {
                        val view = error.adView
                        view.removeAllViews()
                        view.addView(inHouseAdViewsFactory.createAdView())
                        view.pause()
                        // Other errors add nothing, so later placeholders can stay unfilled.
                        adverts.add(TeaserType.Advert(AdManagerAdvertView(error.adView)))
                    }
                }
            }
        }
        // Rotated once per batch, after all requests, so the next batch uses the next config id.
        ozoneConfigIdProvider.rotate()
        return adverts
    }

    /**
     * Fills placeholders in order from a queue: [P, article, P] with adverts [x] gives [x,
     * article, P]; adverts beyond the placeholder count are ignored.
     */
    private fun List<TeaserType>.withAdverts(adverts: List<TeaserType>): List<TeaserType> {
        val queue = LinkedList(adverts)
        return map { teaser ->
            if (teaser is TeaserType.Placeholder) {
                queue.poll() ?: teaser
            } else {
                teaser
            }
        }
    }

    private suspend fun getTopicsAndTeasersPair(
        isSubscriptionActive: Boolean,
        homeFeedItem: HomeFeedItem,
        homeFeedItemIndex: Int,
        numberOfTopics: Int
    ): Pair<Topic, List<TeaserType>> {
        // The articles flow is retried up to three times on failure; an error after the retries
        // falls back to an empty list.
        val articles = runCatching {
            // retry(3) re-collects the flow after a failure, so the fetch is attempted up to four
            // times before the empty fallback.
            flow { emit(articleRepository.getTopicArticles(homeFeedItem.topic.id)) }.retry(3).first()
        }.fold(
            success = { it },
            failure = { emptyList() }
        )
        val teasers = mapToTeasers(
            articles + homeFeedItem.articles,
            flavorConfig,
            deviceConfig,
            isSubscriptionActive,
            // The topics here carry no premium flag.
            false,
            false
        ).filterNot { it is TeaserType.Excluded }.toMutableList()
        // A topic without teasers gets no header, footer or placement, and its empty list stops
        // requestAds for the whole feed.
        if (teasers.size != 0) {
            teasers.add(0, TeaserType.TopicHeader(0, homeFeedItem.topic.name, homeFeedItem.topic.id))
            teasers.add(TeaserType.Footer(homeFeedItem.topic.name, homeFeedItem.topic.id))
            // Only the first placement matching this position is added
            for (placement in garlaTraTypes.zip(garlaTraRepository.pickRandomTopics(numberOfTopics))) {
                // Registration is matched by type check because it is a class; the other
                // placements are compared by equality in isPlacementAt.
                if (placement.first is InFeedPlacement.RegistrationPlacement && homeFeedItemIndex == placement.second && isRegistrationPlacementEnabled) {
                    teasers.add(TeaserType.Registration)
                    break
                }
                if (isPlacementAt(homeFeedItemIndex, InFeedPlacement.NotificationPlacement, placement) && isNotificationsPlacementEnabled()) {
                    teasers.add(TeaserType.Notifications)
                    break
                }
                if (isPlacementAt(homeFeedItemIndex, InFeedPlacement.WhatsAppPlacement, placement) && isWhatsAppPlacementEnabled()) {
                    teasers.add(TeaserType.WhatsApp)
                    break
                }
                if (isPlacementAt(homeFeedItemIndex, InFeedPlacement.SubscriptionPlacement, placement) && isSubscriptionPlacementEnabled()) {
                    teasers.add(TeaserType.Subscription)
                    break
                }
            }
        }
        // Called for every topic; an empty list returns at once.
        loadCommentCounts(teasers)
        return Pair(homeFeedItem.topic, teasers)
    }

    private fun isPlacementAt(
        homeFeedIndex: Int,
        expectedType: InFeedPlacement,
        garlaTraPair: Pair<InFeedPlacement, Int>
    ): Boolean =
        homeFeedIndex == garlaTraPair.second && expectedType == garlaTraPair.first

    private suspend fun loadCommentCounts(teaserList: List<TeaserType>) {
        if (teaserList.isEmpty()) {
            return
        }
        // Only articles with comments enabled globally and on the article itself get counts.
        TeaserType.articles(teaserList)
            .filter { configRepository.isCommentsEnabled() && it.isCommentsEnabled }
            .updateArticleUisWithCommentCount()
    }

    private suspend fun List<ArticleUi>.updateArticleUisWithCommentCount() {
        // The host of the first article's url is used for the whole list.
        val url = if (isNotEmpty()) get(0).url else ""
        var host: String? = ""
        try {
            host = Uri.parse(url).host
        } catch (e: NullPointerException) {
            // a missing url keeps the empty host
        }
        getBulkCommentsCount(this, host)
        // Runs once per topic with teasers, after its comment counts are requested.
        topicIdlingResource.decrement()
    }

    private suspend fun getBulkCommentsCount(articleUis: List<ArticleUi>, host: String?) {
        val articleUrl = articleUis.getOrNull(0)?.url ?: ""
        // Without site info the articles keep their current counts.
        val siteInfo = commentRepository.getSiteInfo(host) ?: return
        // Comment counts are keyed as <siteId>-prod-<articleId>
        val articlesByKey = articleUis.associateBy { siteInfo.siteId + "-prod-" + it.id }
        val counts = runCatching {
            commentRepository.getCommentCounts(siteInfo, articlesByKey, articleUrl)
        }.getOrElse {
            Timber.e(it)
            emptyList()
        }
        updateCommentCounts(articleUis, counts, siteInfo)
    }

    private fun updateCommentCounts(
        articleUis: List<ArticleUi>,
        responseItems: List<CommentCount>,
        siteInfo: SiteInfo
    ) {
        // associateBy keeps the last article per id, so an earlier duplicate is not updated.
        val articlesById = articleUis.associateBy { it.id }
        val countsByKey = responseItems.associateBy { it.key }
        // Articles are changed in place; the mapped map is discarded, and a missing key sets the
        // count to 0.
        articlesById.mapValues { entry ->
            val article = entry.value
            article.commentCount = countsByKey[siteInfo.siteId + "-prod-" + entry.key]?.commentCount ?: 0
            article
        }
    }

    private fun trackTopicOpened(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.onTagTapped(topicKey, tag.name)
    }

    private fun openTag(tag: Tag, topicKey: String, position: Int) {
        scope.launch(ioContext) {
            // For verified readers removeTag is called before tracking and navigation.
            if (loginRepository.isVerified()) topicRepository.removeTag(tag)
            trackTopicOpened(topicKey, tag)
            withContext(mainContext) {
                // The label is published on the main context after the background work.
                emitTopicSelected(topicKey, tag.name, position)
            }
        }
    }

    private fun addSavedArticle(articleId: String) {
        // Starts on the main context and switches to IO only for the repository call, so analytics
        // and the label run on main.
        scope.launch {
            runCatching {
                withContext(ioContext) {
                    savedArticlesRepository.saveArticles(listOf(articleId))
                }
            }.onSuccess {
                homeFeedAnalytics.trackArticleSaved()
                publish(HomeFeedStore.Label.SavedChanged(true))
            }.onFailure {
                // A failed save is only logged; no label is published.
                Timber.e(it)
            }
        }
    }

    private fun removeSavedArticle(articleId: String) {
        scope.launch {
            runCatching {
                withContext(ioContext) {
                    savedArticlesRepository.removeArticles(listOf(articleId))
                }
            }.onSuccess {
                homeFeedAnalytics.trackArticleUnsaved()
                publish(HomeFeedStore.Label.SavedChanged(false))
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    private fun toggleSavedArticle(event: TeaserArticle, publishSideEffect: () -> Unit) {
        // A signed-out reader is asked to log in and the same toggle runs again after a login from
        // the saved-articles teaser origin.
        if (!loginRepository.isSignedIn()) {
            publishSideEffect()
            requireLogin(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                toggleSavedArticle(event, publishSideEffect)
            }
            return
        }
        // Signed-in but unverified readers get the verification prompt with their email, and
        // nothing is saved.
        if (loginRepository.isSignedIn() && !loginRepository.isVerified()) {
            publishSideEffect()
            publish(HomeFeedStore.Label.EmailVerificationRequired(loginRepository.getEmail()))
            return
        }
        val article = event.article
        // The saved flag from the click event decides whether this adds or removes.
        if (article.isSaved) {
            removeSavedArticle(article.id)
        } else {
            addSavedArticle(article.id)
        }
    }

    private fun emitTopicSelected(topicKey: String, topicName: String, position: Int) {
        publish(HomeFeedStore.Label.TopicSelected(topicKey, topicName, position))
    }

    private fun emitSubscriptionRequired(trigger: SubscriptionTrigger) {
        publish(HomeFeedStore.Label.SubscriptionRequired(trigger))
    }

    /**
     * Stops after the first matching login; requireLogin cancels the previous job, so only the
     * latest pending action runs after login.
     */
    private fun observeLogin(origin: SsoEventOrigin, triggerAction: () -> Unit): Job = scope.launch {
        // filterIsInstance drops origins that are not SsoEventOrigin, including null, before the
        // equality check.
        loginRepository.observeSessionEvents()
            .map { it.origin }
            .filterIsInstance<SsoEventOrigin>()
            .filter { it == origin }
            .first()
        // Runs on the scope's main context after the matching login event.
        triggerAction()
    }

    private fun requireLogin(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        // Cancelling first means an earlier pending action is dropped when a new login is
        // requested.
        loginJob?.cancel()
        publish(HomeFeedStore.Label.LoginRequired(eventOrigin))
        loginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    private fun handleArticleClick(
        teaserArticleClick: TeaserArticle,
        teasersList: List<TeaserType>?,
        isSubscriptionRequired: Boolean
    ) {
        // Crossword articles use the crosswords trigger and all others MEN_EDIT; no article opens
        // and no tap is tracked.
        if (isSubscriptionRequired) {
            emitSubscriptionRequired(
                if (teaserArticleClick.article.isCrossword) SubscriptionTrigger.CROSSWORDS else SubscriptionTrigger.MEN_EDIT
            )
            return
        }
        // With no teasers in state nothing opens, but the tap is still tracked.
        teasersList?.let {
            publish(
                HomeFeedStore.Label.OpenArticle(
                    teaserArticleClick.position,
                    TeaserType.articlePagerItems(it)
                )
            )
        }
        topicAnalyticsRepository.onArticleTapped(
            teaserArticleClick.article.topicKey,
            teaserArticleClick.article.id,
            teaserArticleClick.position
        )
    }

    private fun openTeaserTag(teaserArticleClick: TeaserArticle) {
        // Needs a primary tag or at least one tag, as first() throws on an empty list.
        val tag = teaserArticleClick.article.primaryTag ?: teaserArticleClick.article.tags.first()
        openTag(tag, topicRepository.getTagLabel(tag), teaserArticleClick.position)
    }

    private fun requestMantisData(articles: List<ArticleUi>) {
        // Not awaited; results do not feed back into the state here.
        scope.launch(ioContext) {
            mantisRepository.requestData(articles)
        }
    }

    private fun migrateDataIfNeeded() {
        // Starts its own job, so loadHomeFeed continues with the refresh without waiting for
        // migration.
        scope.launch(ioContext) {
            migrationRepository.migrateIfNeeded()
        }
    }

    private fun resumeTeasers(getState: () -> HomeFeedStore.State) {
        homeFeedAnalytics.trackScreenResumed()
        homeFeedAnalytics.trackHomeFeedViewed()
        // Only adverts attached to the window are resumed, after the screen analytics are sent.
        getState().adTeasers?.filterIsInstance<TeaserType.Advert>()?.map { it.adView }?.filter { it.isAttached() }
            ?.forEach {
                it.resume()
            }
    }

    private fun pauseTeasers(teasers: List<TeaserType>?) {
        // Only attached adverts are paused.
        teasers?.filterIsInstance<TeaserType.Advert>()?.map { it.adView }?.filter { it.isAttached() }
            ?.forEach {
                it.pause()
            }
    }

    private fun destroyTeasers(teasers: List<TeaserType>?) {
        // Every advert is destroyed, attached or not.
        teasers?.filterIsInstance<TeaserType.Advert>()?.map { it.adView }?.forEach {
            it.destroy()
        }
    }
}
