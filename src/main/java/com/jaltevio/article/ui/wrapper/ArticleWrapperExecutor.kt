package com.jaltevio.article.ui.wrapper

import usecase.ArticlesListResult
import usecase.GetArticlesListWithAdapterHandleUseCase
import app.analytics.ArticlesAnalytics
import app.analytics.BadgeCountListener
import events.RtcMessage
import events.RtcRepository
import h1.i
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import util.launchWithDispatchers
import config.FlavorConfig

class ArticleWrapperExecutor(
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    articleWrapperDelegate: MantisRepository,
    articleWrapperDeepLinkDelegate: ArticleWrapperListener,
    private val flavorConfig: FlavorConfig,
    private val meteredPaywallAnalyticsRepository: BadgeCountListener,
    private val getArticlesListWithAdapterHandleUseCase: GetArticlesListWithAdapterHandleUseCase,
    private val articlesAnalytics: ArticlesAnalytics
) : i<ArticleWrapperContract.Intent, StartAction, ArticleWrapperContract.State, ArticleWrapperState, ArticleWrapperContract.Effect>(
    mainContext
), MantisRepository by articleWrapperDelegate,
    ArticleWrapperListener by articleWrapperDeepLinkDelegate {

    private var loadJob: Job? = null

    /**
     * Collection starts at construction and runs for the life of the scope from v(), so remote
     * messages are handled even before any start action arrives.
     */
    init {
        listenToArticleRequest()
    }

    private fun listenToArticleRequest() {
        v().launch {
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
                        // Online is switched off after the loaded article is handed over, not
                        // before, so the handler runs with the previous flag.
                        onOnlineChanged(isOnline = false)
                    }
                    is RtcMessage.RTCEvent -> {
                        onEventReceived(
                            publish = ::publishWrapperSideEffect,
                            event = message,
                            scope = v()
                        )
                        onOnlineChanged(isOnline = false)
                    }
                    is RtcMessage.RTCRedNetworkApp -> {
                        onDeepLinkReceived(
                            publish = ::publishWrapperSideEffect,
                            dispatch = ::dispatchWrapperMessage,
                            deepLinkUrl = message.deepLinkUrl,
                            articleId = message.articleId,
                            scope = v(),
                            referrer = message.referrer
                        )
                    }
                    is RtcMessage.RTCRedManagedLink -> {
                        onArticleLinkReceived(
                            publish = ::publishWrapperSideEffect,
                            deepLinkUrl = message.deepLinkUrl,
                            articleId = null,
                            scope = v()
                        )
                    }
                    is RtcMessage.RTCRefresh -> {
                        // A refresh message with shouldRefresh false is ignored.
                        if (message.shouldRefresh) {
                            requestRefresh()
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun t(
        action: StartAction,
        getState: () -> ArticleWrapperContract.State
    ) {
        when (action) {
            is StartAction.StartPager -> {
                // Network state is reported before any load, in both pager and single modes.
                reportNetworkState(::publishWrapperSideEffect)
                loadArticles(getState = getState)
            }
            is StartAction.StartSingle -> {
                reportNetworkState(::publishWrapperSideEffect)
                getState().run {
                    // A state that already carries an error is left as is; no article load starts
                    // and nothing is logged.
                    if (error != null) return
                    if (articleId != null) {
                        launchWithDispatchers(v(), mainContext, ioContext) {
                            loadArticle(articleId, referrer)
                        }
                    } else {
                        // With no error and no article id there is nothing to load, so this path
                        // only logs.
                        Logger.warn("Received null extras!")
                    }
                }
            }
        }
    }

    private fun loadArticles(getState: () -> ArticleWrapperContract.State) {
        s(ArticleWrapperState.LoadingArticles)
        // Cancel the previous collection before starting a new one, so two list flows never race
        // to write state; repeated Load intents or StartPager restart from scratch.
        loadJob?.cancel()
        loadJob = getArticlesListWithAdapterHandleUseCase(
            pages = getState().pages,
            topic = getState().topic
        )
            .onEach {
                when (it) {
                    is ArticlesListResult.Error -> {
                        // A null throwable logs a null message, but the failure state is still
                        // set.
                        Logger.error(it.throwable?.message)
                        s(ArticleWrapperState.ArticlesLoadingFailed)
                    }
                    is ArticlesListResult.Success -> {
                        // Write state only when the articles or the handle actually changed, so
                        // re-emissions of an identical list do not push a redundant state to the
                        // view.
                        if (getState().articles != it.articles || (getState().handle != it.handle)) {
                            s(
                                ArticleWrapperState.ArticlesState(
                                    articles = it.articles,
                                    handle = it.handle
                                )
                            )
                        }
                    }
                }
            }
            .launchIn(v())
    }

    private fun requestRefresh() {
        w(ArticleWrapperContract.Effect.RequestRefresh)
    }

    override fun u(
        intent: ArticleWrapperContract.Intent,
        getState: () -> ArticleWrapperContract.State
    ) {
        when (intent) {
            ArticleWrapperContract.Intent.Load -> {
                // In single mode Load reloads the one article from state; every other mode reloads
                // the whole list.
                if (getState().mode == ArticleWrapperContract.Mode.SINGLE) {
                    loadArticle(
                        articleId = getState().articleId,
                        referrer = getState().referrer
                    )
                } else {
                    loadArticles(getState = getState)
                }
            }
            is ArticleWrapperContract.Intent.SetPage -> {
                s(ArticleWrapperState.SetCurrentPagerPosition(intent.position))
            }
            is ArticleWrapperContract.Intent.OpenLink -> {
                s(ArticleWrapperState.SetCurrentArticle(intent.articleUi))
                publishArticleStyle(
                    publish = ::publishWrapperSideEffect,
                    articleUi = intent.articleUi,
                    isDarkTheme = intent.isDarkTheme,
                    scope = v()
                )
            }
            is ArticleWrapperContract.Intent.OpenDeepLink -> {
                onArticleLinkReceived(
                    publish = ::publishWrapperSideEffect,
                    deepLinkUrl = intent.deepLinkUrl,
                    articleId = null,
                    scope = v()
                )
            }
            ArticleWrapperContract.Intent.Hide -> {
                meteredPaywallAnalyticsRepository.trackHide()
            }
            ArticleWrapperContract.Intent.Show -> {
                meteredPaywallAnalyticsRepository.trackShow()
            }
            is ArticleWrapperContract.Intent.Report -> {
                meteredPaywallAnalyticsRepository.trackReport(type = intent.type)
            }
            ArticleWrapperContract.Intent.Analytics -> {
                articlesAnalytics.onArticleSwiped()
            }
        }
    }

    /**
     * Single article loads reuse the deep link path with an empty URL, relying on the article id
     * to resolve the article.
     */
    private fun loadArticle(articleId: String?, referrer: String) {
        // Marks the load as online before handing off, in contrast to the remote data and event
        // messages, which switch it off after handling.
        onOnlineChanged(isOnline = true)
        onDeepLinkReceived(
            publish = ::publishWrapperSideEffect,
            dispatch = ::dispatchWrapperMessage,
            deepLinkUrl = "",
            articleId = articleId.orEmpty(),
            scope = v(),
            referrer = referrer
        )
    }

    /**
     * Maps delegate side effects one to one onto contract effects, so delegates never depend on
     * the contract types directly.
     */
    internal fun publishWrapperSideEffect(wrapper: WrapperSideEffect) {
        w(
            when (wrapper) {
                WrapperSideEffect.HideArticleLoading -> ArticleWrapperContract.Effect.HideArticleLoading
                WrapperSideEffect.HideLoading -> ArticleWrapperContract.Effect.HideLoading
                WrapperSideEffect.ShowLoading -> ArticleWrapperContract.Effect.ShowLoading
                WrapperSideEffect.OpenUserNameDialog -> ArticleWrapperContract.Effect.OpenUserNameDialog
                WrapperSideEffect.ShowArticleLoading -> ArticleWrapperContract.Effect.ShowArticleLoading
                is WrapperSideEffect.EnableScrim -> ArticleWrapperContract.Effect.EnableScrim(wrapper.enable)
                is WrapperSideEffect.ShowError -> ArticleWrapperContract.Effect.ShowError(wrapper.error)
                is WrapperSideEffect.OpenInternalLink -> ArticleWrapperContract.Effect.OpenInternalLink(
                    article = wrapper.articleUi,
                    isNativeAdvertType = wrapper.utmParams,
                    isWebResourceRequest = wrapper.referrer
                )
                is WrapperSideEffect.OpenExternalLink -> ArticleWrapperContract.Effect.OpenExternalLink(
                    deepLinkUrl = wrapper.deepLinkUrl
                )
            }
        )
    }

    internal fun dispatchWrapperMessage(wrapper: WrapperMessage) {
        when (wrapper) {
            is WrapperMessage.SetCurrentArticle -> {
                ArticleWrapperState.SetCurrentArticle(wrapper.articleUi)
            }
            is WrapperMessage.SetCurrentTopic -> {
                ArticleWrapperState.SetCurrentTopic(wrapper.topic)
            }
        }.let {
            // The state change is launched in the scope from v() rather than applied inline, so a
            // caller on another dispatcher does not write state directly.
            v().launch {
                s(it)
            }
        }
    }
}
