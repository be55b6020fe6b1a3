/*
 * Runs the logic of an MVIKotlin store for an article screen that shows either one article or a
 * pager of articles. Three inputs feed it: remote messages collected from RtcRepository since
 * construction, start actions, and user intents. Each input becomes state messages through
 * dispatch, one-off labels through publish, or analytics calls. Loading, deep-link and styling
 * work goes through the ArticleWrapperPresenter and ArticleWrapperListener delegates, which are
 * handed publishWrapperSideEffect and dispatchWrapperMessage as callbacks, so their effects and
 * updates come back as this store's labels and messages.
 */
package com.jaltevio.article.ui.wrapper

import usecase.ArticlesListResult
import usecase.GetArticlesListWithAdapterHandleUseCase
import app.analytics.ArticlesAnalytics
import app.analytics.BadgeCountListener
import events.RtcMessage
import events.RtcRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore as ArticleWrapperContract
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import logging.Logger
import flavor.FlavorConfig

/**
 * mainContext is the executor's base dispatcher, so scope and every plain scope.launch here run on
 * it; ioContext is used only when a single-article start is launched.
 */
class ArticleWrapperExecutor(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    articleWrapperDelegate: ArticleWrapperPresenter,
    articleWrapperDeepLinkDelegate: ArticleWrapperListener,
    private val flavorConfig: FlavorConfig,
    private val meteredPaywallAnalyticsRepository: BadgeCountListener,
    private val getArticlesListWithAdapterHandleUseCase: GetArticlesListWithAdapterHandleUseCase,
    private val articlesAnalytics: ArticlesAnalytics
) : CoroutineExecutor<ArticleWrapperContract.Intent, StartAction, ArticleWrapperContract.State, ArticleWrapperState, ArticleWrapperContract.Label>(
    mainContext
), ArticleWrapperPresenter by articleWrapperDelegate,
    ArticleWrapperListener by articleWrapperDeepLinkDelegate {

    /**
     * Holds the collection of the current article-list flow, and stays null until the first load;
     * loadArticles replaces it on every call, so one list stream at a time updates state.
     */
    private var loadJob: Job? = null

    /**
     * Collection starts at construction and runs for the life of the scope from scope, so remote
     * messages are handled even before any start action arrives.
     */
    init {
        listenToArticleRequest()
    }

    private fun listenToArticleRequest() {
        scope.launch {
            // Each recognised message type goes to one delegate method; any other message is
            // ignored by the else branch.
            RtcRepository.requests.collect { message ->
                when (message) {
                    is RtcMessage.RTCData -> {
                        // utmParams keeps its default value here
                        onArticleLoadedFromRemote(
                            publish = ::publishWrapperSideEffect,
                            dispatch = ::dispatchWrapperMessage,
                            articleResult = message.articleResult,
                            referrer = message.referrer
                        )
                        // After remote article data is handed off, the online flag is set to
                        // false; loadArticle sets it to true instead.
                        onOnlineChanged(isOnline = false)
                    }
                    is RtcMessage.RTCEvent -> {
                        // The executor's scope is passed so coroutines the delegate starts share
                        // this executor's lifetime.
                        onEventReceived(
                            publish = ::publishWrapperSideEffect,
                            event = message,
                            scope = scope
                        )
                        onOnlineChanged(isOnline = false)
                    }
                    is RtcMessage.RTCRedNetworkApp -> {
                        // A red-network message passes both its URL and its article id, while a
                        // managed link passes articleId as null.
                        onDeepLinkReceived(
                            publish = ::publishWrapperSideEffect,
                            dispatch = ::dispatchWrapperMessage,
                            deepLinkUrl = message.deepLinkUrl,
                            articleId = message.articleId,
                            scope = scope,
                            referrer = message.referrer
                        )
                    }
                    is RtcMessage.RTCRedManagedLink -> {
                        onArticleLinkReceived(
                            publish = ::publishWrapperSideEffect,
                            deepLinkUrl = message.deepLinkUrl,
                            articleId = null,
                            scope = scope
                        )
                    }
                    is RtcMessage.RTCRefresh -> {
                        // Only a true flag publishes a paywall refresh; a false flag is dropped.
                        if (message.shouldRefresh) {
                            requestRefresh()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * getState is a function reference, so every call reads the store's current state rather than
     * a snapshot taken here.
     */
    override fun executeAction(action: StartAction) {
        val getState = ::state
        when (action) {
            is StartAction.StartArticlePager -> {
                reportNetworkState(::publishWrapperSideEffect)
                loadArticles(getState = getState)
            }
            is StartAction.StartSingleArticle -> {
                reportNetworkState(::publishWrapperSideEffect)
                getState().run {
                    // This return leaves executeAction itself, so a state that already holds an
                    // error gets no load; the network state has already been reported above.
                    if (error != null) return
                    if (articleId != null) {
                        // The load is launched as a coroutine and so runs after executeAction
                        // returns, while loadArticle itself still runs on mainContext.
                        scope.launch(ioContext) {
                            withContext(mainContext) { loadArticle(articleId, referrer) }
                        }
                    } else {
                        Logger.warn("Received null extras!")
                    }
                }
            }
        }
    }

    /**
     * Dispatches LoadingArticles first, then starts the use case with the ids, topic and pager
     * position read from state at this moment. For example, with three ids and
     * currentPagerPosition 2, the use case gets those values, and later position changes do not
     * restart it.
     */
    private fun loadArticles(getState: () -> ArticleWrapperContract.State) {
        dispatch(ArticleWrapperState.LoadingArticles)
        // Cancelling the previous collection keeps an older flow from dispatching stale results
        // after a retry or a second start.
        loadJob?.cancel()
        loadJob = getArticlesListWithAdapterHandleUseCase(
            pages = getState().articleIds,
            topic = getState().currentTopic,
            startPosition = getState().currentPagerPosition
        )
            .onEach {
                when (it) {
                    is ArticlesListResult.Error -> {
                        // If the throwable is null, a null message is logged, and the failure
                        // state is dispatched either way.
                        Logger.error(it.throwable?.message)
                        dispatch(ArticleWrapperState.ArticlesLoadingFailed)
                    }
                    is ArticlesListResult.Success -> {
                        // State is dispatched only when the list or the handle differs from what
                        // is stored. An identical emission is skipped, but the same list with a
                        // new handle still dispatches.
                        if (getState().articles != it.articles || (getState().articleListHandle != it.handle)) {
                            dispatch(
                                ArticleWrapperState.ArticlesState(
                                    articles = it.articles,
                                    handle = it.handle
                                )
                            )
                        }
                    }
                }
            }
            .launchIn(scope)
    }

    private fun requestRefresh() {
        publish(ArticleWrapperContract.Label.RefreshPaywall)
    }

    override fun executeIntent(intent: ArticleWrapperContract.Intent) {
        val getState = ::state
        when (intent) {
            ArticleWrapperContract.Intent.Retry -> {
                // SINGLE mode reloads one article from the stored id and referrer; any other
                // display mode reloads the whole list.
                if (getState().displayMode == ArticleWrapperContract.DisplayMode.SINGLE) {
                    loadArticle(
                        articleId = getState().articleId,
                        referrer = getState().referrer
                    )
                } else {
                    loadArticles(getState = getState)
                }
            }
            is ArticleWrapperContract.Intent.PagerPositionChanged -> {
                // Only the position is stored here; it becomes the startPosition of the next
                // loadArticles call.
                dispatch(ArticleWrapperState.SetCurrentPagerPosition(intent.position))
            }
            is ArticleWrapperContract.Intent.ArticleSelected -> {
                dispatch(ArticleWrapperState.SetCurrentArticle(intent.articleUi))
                // The selected article is stored first, and then the delegate publishes its style
                // effects for the given theme.
                publishArticleStyle(
                    publish = ::publishWrapperSideEffect,
                    articleUi = intent.articleUi,
                    isDarkTheme = intent.isDarkTheme,
                    scope = scope
                )
            }
            is ArticleWrapperContract.Intent.OpenDeepLink -> {
                // Handled the same way as a managed-link remote message, with no article id.
                onArticleLinkReceived(
                    publish = ::publishWrapperSideEffect,
                    deepLinkUrl = intent.deepLinkUrl,
                    articleId = null,
                    scope = scope
                )
            }
            // The paywall intents only forward to the badge listener and change no state.
            ArticleWrapperContract.Intent.PaywallDismissed -> {
                meteredPaywallAnalyticsRepository.onBadgeDismissed()
            }
            ArticleWrapperContract.Intent.PaywallSubscribePressed -> {
                meteredPaywallAnalyticsRepository.onBadgeTapped()
            }
            is ArticleWrapperContract.Intent.PaywallDisplayed -> {
                meteredPaywallAnalyticsRepository.setBadgeCount(count = intent.count)
            }
            ArticleWrapperContract.Intent.ArticleSwiped -> {
                // Swipes are only reported to analytics.
                articlesAnalytics.onArticleSwiped()
            }
        }
    }

    /**
     * Marks the app online, then reuses the deep-link delegate with the article id and referrer; a
     * null id is turned into a string through orEmpty before it is passed.
     */
    private fun loadArticle(articleId: String?, referrer: String) {
        onOnlineChanged(isOnline = true)
        onDeepLinkReceived(
            publish = ::publishWrapperSideEffect,
            dispatch = ::dispatchWrapperMessage,
            deepLinkUrl = "",
            articleId = articleId.orEmpty(),
            scope = scope,
            referrer = referrer
        )
    }

    /**
     * The when is used as an expression with no else branch, so Kotlin requires every effect to
     * map to exactly one label, and a new effect type must be given a label here. For example,
     * EnableScrim(true) becomes ToolbarBackground(true).
     */
    internal fun publishWrapperSideEffect(wrapper: ArticleWrapperEffect) {
        publish(
            when (wrapper) {
                ArticleWrapperEffect.HideArticleLoading -> ArticleWrapperContract.Label.HideProgress
                ArticleWrapperEffect.HideLoading -> ArticleWrapperContract.Label.HideLoadingDialog
                ArticleWrapperEffect.ShowLoading -> ArticleWrapperContract.Label.ShowLoadingDialog
                ArticleWrapperEffect.OpenUserNameDialog -> ArticleWrapperContract.Label.NavigateToSettings
                ArticleWrapperEffect.ShowArticleLoading -> ArticleWrapperContract.Label.ShowProgress
                is ArticleWrapperEffect.EnableScrim -> ArticleWrapperContract.Label.ToolbarBackground(wrapper.enable)
                is ArticleWrapperEffect.ShowError -> ArticleWrapperContract.Label.ShowError(wrapper.error)
                is ArticleWrapperEffect.OpenInternalLink -> ArticleWrapperContract.Label.OpenArticle(
                    articleUi = wrapper.articleUi,
                    utmParams = wrapper.utmParams,
                    referrer = wrapper.referrer
                )
                is ArticleWrapperEffect.OpenExternalLink -> ArticleWrapperContract.Label.OpenCustomTab(
                    url = wrapper.deepLinkUrl
                )
            }
        )
    }

    /**
     * Converts a delegate update into the matching store message; the when yields that message as
     * a value, and let hands it on to be dispatched.
     */
    internal fun dispatchWrapperMessage(wrapper: ArticleWrapperUpdate) {
        when (wrapper) {
            is ArticleWrapperUpdate.SetCurrentArticle -> {
                ArticleWrapperState.SetCurrentArticle(wrapper.articleUi)
            }
            is ArticleWrapperUpdate.SetCurrentTopic -> {
                ArticleWrapperState.SetCurrentTopic(wrapper.topic)
            }
        }.let {
            // The state change is launched in the scope from scope rather than applied inline, so a
            // caller on another dispatcher does not write state directly.
            scope.launch {
                dispatch(it)
            }
        }
    }
}
