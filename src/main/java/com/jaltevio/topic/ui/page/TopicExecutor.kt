/*
 * Runs the topic screen store's intents and startup command: teaser clicks, long presses and
 * lifecycle events become published effects, and loads become dispatched results. A load reads the
 * topic on the IO dispatcher and collects teasers from the article repository. For each emission
 * it fetches one advert per placeholder and swaps the adverts into the list, then dispatches the
 * list on the main dispatcher and follows with per-index comment counts. Login-gated actions
 * publish a login request and replay the action once a session event with the same origin arrives.
 * The executor holds mutable state shared across calls: three jobs, an analytics view that the
 * Refresh command creates, and an in-feed flag read whenever teasers are fetched.
 */
package com.jaltevio.topic.ui.page

import admanager.AdLoadException
import admanager.AdManagerAdWrapper
import ads.AdType
import advert.AdvertData
import advert.AdvertFetcher
import app.analytics.ArticleAnalyticsView
import app.analytics.ArticleAnalyticsViewFactory
import android.net.Uri
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import commentcount.CommentCountItem
import commentcount.SiteInfo
import comments.CommentRepository
import app.config.ArticleRepository
import data.MantisRepository
import app.config.SubscriptionStatus
import app.config.TopicRepository
import app.config.TopicSettings
import device.DeviceConfig
import flavor.FlavorConfig
import inhouse.InHouseAdViewsFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.auth.LoginRepository
import mapping.topicAnalyticInputMappings
import network.NetworkChecker
import ads.ozone.MpuRotator
import saved.SavedArticlesRepository
import teaser.TeaserArticleClick
import teaser.TeaserItem
import timber.log.Timber
import tracking.toPageView
import java.net.URL
import java.util.LinkedList

class TopicExecutor(
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val commentRepository: CommentRepository,
    private val loginRepository: LoginRepository,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val configRepository: SubscriptionStatus,
    private val advertsRepository: AdvertFetcher,
    private val networkChecker: NetworkChecker,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val mantisRepository: MantisRepository,
    private val inHouseAdViewsFactory: InHouseAdViewsFactory,
    private val topicAnalyticsFactory: ArticleAnalyticsViewFactory,
    private val garlaTraRepository: TopicSettings,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    private val ozoneConfigIdProvider: MpuRotator,
) : CoroutineExecutor<
        SoftNagRepository.Intent,
        TopicCommand,
        SoftNagRepository.State,
        TopicResult,
        SoftNagRepository.Effect,
    >(mainContext) {

    /**
     * At most one login observer is kept: requireLogin cancels the previous one first, so an
     * earlier pending action is dropped when a new login is requested.
     */
    private var observeLoginJob: Job? = null
    /**
     * Covers only the topic lookup and the launch of the teaser job; the teaser job is a sibling
     * in scope, so this job finishes before any teasers arrive.
     */
    private var refreshJob: Job? = null
    /**
     * Each refresh cancels the previous collector so that only the newest teaser flow dispatches
     * results.
     */
    private var topicUpdateJob: Job? = null
    /**
     * Stays null until initializeAnalytics resolves the topic; every use goes through ?., so
     * events before that go untracked.
     */
    private var analytics: ArticleAnalyticsView? = null
    /**
     * Taken from garlaTraRepository.isLoaded at construction and again on each Reload intent, then
     * passed to getTeasers.
     */
    private var inFeedEnabled: Boolean = garlaTraRepository.isLoaded

    override fun executeIntent(
        intent: SoftNagRepository.Intent,
    ) {
        when (intent) {
            is SoftNagRepository.Intent.TeaserNavigation -> handleTeaserNavigation(
                teaserArticleClick = intent.click,
                teasersList = state().teasers,
                isSubscriptionRequired = intent.isSubscriptionRequired,
            )

            is SoftNagRepository.Intent.TeaserLongPress -> {
                val teaser = intent.click
                analytics?.onStart()
                // ArticleToggled is published only on the not-signed-in and unverified branches; a
                // signed-in, verified user gets ArticleSaved or ArticleUnsaved from the save calls
                // instead.
                handleSavedArticleToggle(teaser, state().topicKey) {
                    publish(SoftNagRepository.Effect.ArticleToggled(teaser.position))
                }
            }

            is SoftNagRepository.Intent.TeaserMenuClick -> handleTeaserClick(
                teaserArticleClick = intent.click,
                teasersList = state().teasers,
                topicKey = state().topicKey,
                isSubscriptionRequired = intent.isSubscriptionRequired,
            )

            is SoftNagRepository.Intent.ArticleBookmark -> {
                val article = intent.click.article
                analytics?.trackArticle(article.toPageView())
                publish(SoftNagRepository.Effect.ArticleBookmarked(intent.click))
            }

            is SoftNagRepository.Intent.Dismiss -> {}
            is SoftNagRepository.Intent.SetExpanded -> {
                // SetLoading mirrors the expanded flag, and collapsing queues a refresh behind the
                // current refresh job.
                publish(SoftNagRepository.Effect.SetLoading(intent.expanded))
                if (!intent.expanded) {
                    onTopicUpdateEvent { state() }
                }
            }

            // The state is passed as a lambda, so each helper reads the store state when it runs.
            SoftNagRepository.Intent.ResumeAds -> resumeAdViews { state() }
            SoftNagRepository.Intent.PauseAds -> pauseAdViews { state() }
            SoftNagRepository.Intent.DestroyAds -> destroyAdViews { state() }
            is SoftNagRepository.Intent.AdFreeClick ->
                publish(SoftNagRepository.Effect.ShowSubscriptionPrompt(SubscriptionTrigger.AD_FREE))

            is SoftNagRepository.Intent.SubscriptionComplete -> {
                // The subscription result reaches the reducer first; the refresh that follows
                // reads the topic key from the state, without forcing a refresh.
                dispatch(
                    TopicResult.RefreshAfterSubscription(
                        intent.subscription,
                    ),
                )
                refreshTopic(getState = { state() })
            }

            is SoftNagRepository.Intent.Reload -> {
                // The flag is read again so that a reload picks up settings loaded since
                // construction.
                inFeedEnabled = garlaTraRepository.isLoaded
                refreshTopic(getState = { state() }, forceRefresh = intent.forceRefresh)
            }

            is SoftNagRepository.Intent.LoadMantisData -> {
                // Runs on the IO dispatcher and publishes nothing; the repository handles the
                // response.
                requestMantisData(intent.articles)
            }
        }
    }

    private fun handleTeaserNavigation(
        teaserArticleClick: TeaserArticleClick,
        teasersList: List<TeaserItem>?,
        isSubscriptionRequired: Boolean,
    ) {
        // A paywalled teaser only prompts: puzzles use the CROSSWORDS trigger and every other
        // article uses MEN_EDIT, and nothing opens.
        if (isSubscriptionRequired) {
            emitSubscriptionPrompt(
                subscriptionTrigger =
                    when (teaserArticleClick.article.isPuzzle) {
                        true -> SubscriptionTrigger.CROSSWORDS
                        false -> SubscriptionTrigger.MEN_EDIT
                    },
            )
        } else {
            when (teaserArticleClick.article.isPuzzle) {
                // Puzzles may need a login first, while other articles open a pager over all
                // article items at the clicked position; a null teaser list does nothing.
                true -> handleTeaserLoginCheck(teaserArticleClick)
                else -> {
                    if (teasersList != null) {
                        publish(
                            SoftNagRepository.Effect.ShowArticleList(
                                teaserArticleClick.position,
                                TeaserItem.articlePagerItems(teasersList),
                            ),
                        )
                    }
                }
            }
        }
    }

    /**
     * The order of checks matters: a signed-out user must log in, an unverified user is sent to
     * login with their email, and only a verified user toggles the saved state.
     */
    private fun handleSavedArticleToggle(
        event: TeaserArticleClick,
        topicKey: String,
        publishSideEffect: () -> Unit,
    ) {
        when {
            !loginRepository.isSignedIn() -> {
                publishSideEffect()
                // After a login event with the SavedArticles(Teaser) origin, the whole check runs
                // again, so an account that is still unverified falls into the second branch.
                requireLogin(
                    SsoEventOrigin.SavedArticles(Trigger.Teaser),
                    triggerAction = {
                        handleSavedArticleToggle(event, topicKey, publishSideEffect)
                    },
                )
            }

            loginRepository.isSignedIn() && !loginRepository.isVerified() -> {
                publishSideEffect()
                publish(SoftNagRepository.Effect.NavigateToLogin(loginRepository.getEmail()))
            }

            else -> {
                val article = event.article
                // The direction comes from isSaved on the clicked article snapshot: a saved
                // article is removed, an unsaved one is added.
                if (article.isSaved) {
                    removeSavedArticle(article.id)
                } else {
                    addSavedArticle(article.id)
                }
            }
        }
    }

    private fun handleTeaserLoginCheck(teaser: TeaserArticleClick) {
        // Login is demanded only when the user is signed out and the article requires it; after a
        // matching puzzle login event, ResetState is published and the check repeats.
        if (!loginRepository.isSignedIn() && teaser.article.requiresLogin) {
            requireLogin(
                SsoEventOrigin.Puzzle(Trigger.Puzzles),
                triggerAction = {
                    publish(SoftNagRepository.Effect.ResetState)
                    handleTeaserLoginCheck(teaser)
                },
            )
        } else {
            // A non-null, non-empty externalUrl wins; null or empty falls back to webUrl.
            val webUrl =
                teaser
                    .article
                    .externalUrl
                    .takeIf { !it.isNullOrEmpty() }
                    ?: teaser.article.webUrl
            publish(
                SoftNagRepository.Effect.ShowTeaserArticle(
                    teaser.article.url,
                    webUrl,
                ),
            )
        }
    }

    /**
     * Sequences the new refresh after the previous refresh job; join on a finished job returns at
     * once.
     */
    private fun onTopicUpdateEvent(getState: () -> SoftNagRepository.State) {
        scope.launch {
            refreshJob?.takeIf { isActive }?.join()
            refreshTopic(getState)
        }
    }

    private fun handleTeaserClick(
        teaserArticleClick: TeaserArticleClick,
        teasersList: List<TeaserItem>?,
        topicKey: String,
        isSubscriptionRequired: Boolean,
    ) {
        // The primary tag is used if present, otherwise the first tag; the result is null when the
        // article has neither.
        val tag =
            teaserArticleClick
                .article
                .primaryTag
                ?: teaserArticleClick.article.tags.firstOrNull()
        val teaserTopicTag = topicRepository.getTagLabel(tag)

        // A teaser whose tag label equals this topic's key stays here and navigates; any other
        // label opens that topic, with the click position passed as the topicId argument.
        if (teaserTopicTag == topicKey) {
            handleTeaserNavigation(
                teaserArticleClick = teaserArticleClick,
                teasersList = teasersList,
                isSubscriptionRequired = isSubscriptionRequired,
            )
        } else {
            openTag(tag, teaserTopicTag, teaserArticleClick.position)
        }
    }

    private fun openTag(
        tag: Tag?,
        topicKey: String,
        topicId: Int,
    ) {
        // removeTag runs on IO only for verified users; OpenTopic is then published on the main
        // dispatcher in both cases.
        scope.launch(ioContext) {
            if (loginRepository.isVerified()) {
                topicRepository.removeTag(tag)
            }

            withContext(mainContext) {
                publish(SoftNagRepository.Effect.OpenTopic(topicKey, tag, topicId))
            }
        }
    }

    private fun requireLogin(
        eventOrigin: SsoEventOrigin,
        triggerAction: () -> Unit,
    ) {
        observeLoginJob?.cancel()
        publish(SoftNagRepository.Effect.RequestLogin(eventOrigin))

        // The observer job is kept so that a later requireLogin can cancel it.
        observeLoginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    /**
     * Runs on the store scope; filterIsInstance drops origins that are null or not SsoEventOrigin
     * before they are compared.
     */
    private fun observeLogin(
        origin: SsoEventOrigin,
        action: () -> Unit,
    ): Job =
        scope.launch {
            // The observer stops after the first event equal to the origin, so the action runs
            // once unless it is cancelled first.
            loginRepository
                .observeSessionEvents()
                .map { it.origin }
                .filterIsInstance<SsoEventOrigin>()
                .filter { it == origin }
                .first()
            // Runs on the main dispatcher after the first match; with no match the coroutine waits
            // until it is cancelled.
            action()
        }

    override fun executeAction(
        action: TopicCommand,
    ) {
        when (action) {
            is TopicCommand.Refresh -> {
                // Analytics setup runs on main while the forced refresh runs on IO at the same
                // time, so analytics may still be null when the first teasers arrive.
                initializeAnalytics(action.topicKey)
                refreshTopic(getState = { state() }, forceRefresh = true)
            }
        }
    }

    private fun refreshTopic(
        getState: () -> SoftNagRepository.State,
        forceRefresh: Boolean = false,
    ) {
        refreshJob =
            scope.launch(ioContext) {
                val topicKey = getState().topicKey
                // An unknown topic ends the refresh here, before the cancel below, so any earlier
                // teaser collector keeps running.
                val topic = topicRepository.getTopic(topicKey) ?: return@launch

                topicUpdateJob?.cancel()
                topicUpdateJob =
                    scope.launch(ioContext) {
                        // For every flow emission, one advert is requested per Placeholder (for
                        // example, 3 placeholders request slots 0, 1 and 2 in sequence), then the
                        // merged list is dispatched and its comment counts are loaded.
                        articleRepository
                            .getTeasers(topic, forceRefresh, deviceConfig, flavorConfig, inFeedEnabled)
                            .collect { teasers ->
                                val adverts =
                                    loadAdverts(
                                        getTopicAdUnitId(topic),
                                        teasers.count { it is TeaserItem.Placeholder },
                                    )
                                val teasersWithAdverts = mergeAdvertsIntoTeasers(teasers, adverts)
                                withContext(mainContext) {
                                    // The reducer is reached only from the main dispatcher, so the
                                    // result switches back from IO.
                                    dispatch(TopicResult.TeasersLoaded(teasersWithAdverts))
                                }
                                loadComments(teasersWithAdverts)
                            }
                    }
            }
    }

    private suspend fun getBulkCommentsCountFor(articles: List<ArticleUi>): List<ArticleUi> {
        // The host comes from the first article's URL, on the assumption that all articles share
        // one site; a NullPointerException while parsing is turned into an empty host.
        val hostUrl = if (articles.isNotEmpty()) articles[0].url else ""
        val host =
            try {
                Uri.parse(hostUrl).host
            } catch (e: NullPointerException) {
                ""
            }

        return getBulkCommentsCount(articles, host)
    }

    private suspend fun loadComments(teaserList: List<TeaserItem>) {
        if (teaserList.isEmpty()) return

        // Articles are kept only when comments are enabled both globally and per article, and the
        // filtered list is passed on even when it is empty.
        TeaserItem.articles(teaserList)
            .filter { configRepository.isCommentsEnabled() && it.isCommentsEnabled }
            .let { currentArticles ->
                getBulkCommentsCountFor(currentArticles).also { newArticles ->
                    processBulkCommentCountResponse(teaserList, newArticles)
                }
            }
    }

    private suspend fun processBulkCommentCountResponse(
        teaserList: List<TeaserItem>,
        result: List<ArticleUi>,
    ) {
        // Every Article teaser gets its own main-dispatcher dispatch by list index, using 0 when
        // its id is missing from the results, so filtered-out articles are reported as 0.
        val articlesById = result.associateBy { it.id }
        teaserList
            .asSequence()
            .withIndex()
            .filter { it.value is TeaserItem.Article }
            .forEach { indexedItem ->
                val commentCount =
                    articlesById[(indexedItem.value as TeaserItem.Article).article.id]?.commentCount ?: 0
                withContext(mainContext) {
                    dispatch(TopicResult.CommentCountUpdated(indexedItem.index, commentCount))
                }
            }
    }

    private fun buildAdRequestInfo(): AdvertData.PrebidConfig? {
        // The rotator's current id is used only when ozone is enabled and the id is non-empty;
        // otherwise the request carries no prebid config.
        val configId =
            ozoneConfigIdProvider
                .currentValue()
                .takeIf { configRepository.isOzoneEnabled() && !it.isNullOrEmpty() }
        return configId?.let {
            AdvertData.PrebidConfig(
                it,
                buildSiteBaseUrl(),
            )
        }
    }

    /**
     * A missing topic, ads block or ad unit gives an empty unit id.
     */
    private fun getTopicAdUnitId(topic: Topic?): String = topic?.ads?.adUnit ?: ""

    private fun buildSiteBaseUrl(): String = URL("https", configRepository.getSiteHost(), "").toString()

    private suspend fun loadAdverts(
        adUnitId: String,
        noOfAds: Int,
    ): List<TeaserItem> =
        if (!networkChecker.isConnected() || noOfAds == 0) {
            emptyList()
        } else {
            val adverts: MutableList<TeaserItem> = mutableListOf()

            // buildAdRequestInfo is called for each slot, but rotate runs only after the loop, so
            // every slot in one load shares the same config id.
            for (slot in 0 until noOfAds) {
                val adResult =
                    advertsRepository.fetchAd(
                        AdvertData(
                            adUnitId,
                            AdType.Slot(slot),
                            buildAdRequestInfo(),
                        ),
                    )
                when (adResult) {
                    is Ok -> {
                        val ad = adResult.value
                        // Adverts start paused; resumeAdViews later resumes only the attached
                        // ones.
                        ad.pause()
                        adverts.add(TeaserItem.Advert(ad))
                    }

                    is Err -> {
                        val error = adResult.error
                        // A failed slot is filled with an in-house view inside the returned ad view
                        if (error is AdLoadException) {
                            val adView = error.adView
                            adView.removeAllViews()
                            adView
                                .apply {
                                    addView(inHouseAdViewsFactory.createAdView())
                                }.pause()
                            adverts.add(TeaserItem.Advert(AdManagerAdWrapper(error.adView)))
                        }
                    }
                }
            }

            // The config id rotates once per load, not once per slot.
            ozoneConfigIdProvider.rotate()
            adverts
        }

    private fun addSavedArticle(articleId: String) {
        scope.launch(ioContext) {
            // ArticleSaved is published whether or not the save succeeded; the analytics call runs
            // only on success, and failures are logged.
            runCatching { savedArticlesRepository.saveArticles(listOf(articleId)) }
                .onSuccess { analytics?.onPageView() }
                .onFailure { Timber.e(it) }
            withContext(mainContext) {
                publish(SoftNagRepository.Effect.ArticleSaved)
            }
        }
    }

    private fun removeSavedArticle(articleId: String) {
        scope.launch(ioContext) {
            // ArticleUnsaved is published even when the removal fails; only a success reaches
            // analytics.
            runCatching { savedArticlesRepository.removeArticles(listOf(articleId)) }
                .onSuccess { analytics?.onStop() }
                .onFailure { Timber.e(it) }

            withContext(mainContext) {
                publish(SoftNagRepository.Effect.ArticleUnsaved)
            }
        }
    }

    private fun requestMantisData(data: List<ArticleUi>) {
        scope.launch(ioContext) {
            // Fire-and-forget: nothing is dispatched or published afterwards.
            mantisRepository.requestData(data)
        }
    }

    private fun emitSubscriptionPrompt(subscriptionTrigger: SubscriptionTrigger) {
        publish(SoftNagRepository.Effect.ShowSubscriptionPrompt(subscriptionTrigger))
    }

    // Placeholders are replaced by the loaded adverts in order; extra placeholders stay as they are
    private fun mergeAdvertsIntoTeasers(
        teasers: List<TeaserItem>,
        adverts: List<TeaserItem>,
    ): List<TeaserItem> = LinkedList(adverts).let { queue ->
        teasers.map { teaser ->
            when (teaser) {
                is TeaserItem.Placeholder -> {
                    // poll returns null once the queue is empty; for example, 3 placeholders with
                    // 2 adverts replace the first two and keep the third placeholder.
                    queue.poll() ?: teaser
                }

                else -> teaser
            }
        }
    }

    /**
     * Every advert view in the items is destroyed, attached or not, while pause and resume touch
     * only attached views.
     */
    private fun destroyAdViews(getState: () -> SoftNagRepository.State) {
        getState()
            .items
            ?.filterIsInstance<TeaserItem.Advert>()
            ?.map { it.adView }
            ?.forEach { it.destroy() }
    }

    private fun pauseAdViews(getState: () -> SoftNagRepository.State) {
        getState()
            .items
            ?.filterIsInstance<TeaserItem.Advert>()
            ?.map { it.adView }
            ?.filter { it.isAttached() }
            ?.forEach { it.pause() }
        // After pausing, SetLoading(true) is published only if the repository reports this topic
        // as selected.
        val currentTopic = getState().topicKey
        if (topicRepository.isTopicSelected(currentTopic)) {
            publish(
                SoftNagRepository.Effect.SetLoading(true),
            )
        }
    }

    private fun resumeAdViews(getState: () -> SoftNagRepository.State) {
        // The analytics resume callback runs before the attached ad views resume.
        analytics?.onScreenResumed()
        getState()
            .items
            ?.filterIsInstance<TeaserItem.Advert>()
            ?.map { it.adView }
            ?.filter { it.isAttached() }
            ?.forEach { it.resume() }
    }

    internal suspend fun getBulkCommentsCount(
        articleUis: List<ArticleUi>,
        host: String?,
    ): List<ArticleUi> {
        // Without site info, the articles come back unchanged, with whatever counts they already
        // had.
        val siteInfo = commentRepository.getSiteInfo(host) ?: return articleUis
        // Keys take the form siteId-prod-articleId: site 7 and article "a1" give "7-prod-a1"; for
        // duplicate ids, the last article wins.
        val statuses =
            articleUis
                .associateBy {
                    "${siteInfo.siteId}-prod-${it.id}"
                }

        val response =
            runCatching {
                // The request carries the first article's URL, or an empty one when the list is
                // empty.
                val articleUrl = articleUis.getOrNull(0)?.url ?: ""
                commentRepository
                    .getCommentCounts(
                        siteInfo,
                        statuses,
                        articleUrl,
                    )
            }

        // A failed request is logged and treated as no counts, so the merge sets every article's
        // count to 0.
        val responseItems =
            when (response) {
                is Ok -> response.value
                is Err -> {
                    Timber.e(response.error)
                    emptyList()
                }
            }
        return mergeCommentCounts(articleUis, responseItems, siteInfo)
    }

    private fun mergeCommentCounts(
        articleUis: List<ArticleUi>,
        responseItems: List<CommentCountItem>,
        siteInfo: SiteInfo,
    ): List<ArticleUi> {
        // Articles are changed in place through apply; the result holds one entry per id, in
        // first-seen order, so duplicate ids shorten it.
        val articlesById = articleUis.associateBy { it.id }
        val itemsByKey = responseItems.associateBy { it.key }
        return articlesById
            .mapValues { (id, article) ->
                article.apply {
                    // An article with no matching response item gets 0.
                    commentCount = itemsByKey["${siteInfo.siteId}-prod-$id"]?.commentCount ?: 0
                }
            }.values
            .toList()
    }

    private fun initializeAnalytics(topicKey: String) {
        // The topic is looked up on IO and analytics is assigned on main; an unknown topic leaves
        // analytics as it was.
        scope.launch {
            val topic =
                withContext(ioContext) {
                    topicRepository.getTopic(topicKey)
                }
            if (topic != null) {
                analytics =
                    topicAnalyticsFactory.create(
                        topicAnalyticInputMappings(topic),
                    )
                analytics?.onScreenOpened()
            }
        }
    }
}
