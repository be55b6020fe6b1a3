package com.jaltevio.article.ui.wrapper

import android.webkit.URLUtil
import com.jaltevio.domain.model.ArticleUi
import fg.PriceTextFormatter
import network.NetworkChecker
import java.net.MalformedURLException
import java.net.URL
import app.analytics.ReaderCallbacks
import events.RtcMessage
import error.ArticleLoadError
import app.config.ArticleRepository
import retrofit2.HttpException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ArticleResult
import timber.log.Timber

/**
 * Routes deep links and article links either into the current wrapper or out as effects; holds at
 * most one pending remote request, keyed by article id.
 */
internal class ArticleWrapperDeepLinkDelegate(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val networkChecker: NetworkChecker,
    private val articleRepository: ArticleRepository,
    private val articleAnalyticsRepository: ReaderCallbacks
) : ArticleWrapperListener {

    /**
     * Set only by onOnlineChanged; true makes results land in this wrapper via SetCurrentArticle,
     * false opens them through OpenInternalLink or screen-level errors.
     */
    private var loadingForSelf: Boolean = false

    // Article requested from remote whose result is still awaited
    private var pendingArticleId: String = ""
    private var pendingArticleUrl: String = ""

    fun isLoadingForSelf(): Boolean = loadingForSelf

    override fun onArticleLoadedFromRemote(
        publish: (ArticleWrapperEffect) -> Unit,
        dispatch: (ArticleWrapperUpdate) -> Unit,
        articleResult: ArticleResult,
        utmParams: String?,
        referrer: String?
    ) {
        // Drops results for any id other than the one last missed in the cache, so a stale or
        // unrelated load cannot replace the current article.
        if (pendingArticleId != articleResult.articleId)
            return
        pendingArticleId = ""
        pendingArticleUrl = ""
        if (isLoadingForSelf()) {
            Timber.d("onArticleLoadedFromRemote: self")
            publish(ArticleWrapperEffect.HideArticleLoading)
            dispatch(ArticleWrapperUpdate.SetCurrentArticle(articleResult.articleUi, utmParams))
        } else {
            Timber.d("onArticleLoadedFromRemote: not self")
            publish(ArticleWrapperEffect.HideLoading)
            publish(ArticleWrapperEffect.OpenInternalLink(articleResult.articleUi, utmParams, referrer))
        }
    }

    override fun onDeepLinkReceived(
        publish: (ArticleWrapperEffect) -> Unit,
        dispatch: (ArticleWrapperUpdate) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
        referrer: String
    ) {
        if (isLoadingForSelf()) publish(ArticleWrapperEffect.ShowArticleLoading)
        else publish(ArticleWrapperEffect.ShowLoading)

        // Cache lookup runs on ioContext; any exception is only logged, so the loading indicator
        // shown above stays up.
        scope.launch(ioContext) {
            try {
                val cachedArticle = articleRepository.getArticle(articleId, deepLinkUrl)
                val utm = extractQueryParam(deepLinkUrl)
                // Publishing switches back to mainContext because effects and updates drive the
                // UI.
                withContext(mainContext) {
                    publishArticleLoadedFromDb(
                        publish,
                        dispatch,
                        articleId,
                        deepLinkUrl,
                        cachedArticle,
                        utm,
                        isLoadingForSelf(),
                        scope,
                        referrer
                    )
                }
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }

    override fun onArticleLinkReceived(
        publish: (ArticleWrapperEffect) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope
    ) {
        Timber.tag("ArticleDeepLink").d("externalDeepLinkClicked: $deepLinkUrl")
        // Connectivity is checked before URL validity, so an offline invalid link reports
        // Unavailable.
        if (!networkChecker.isConnected()) {
            if (isLoadingForSelf())
                handleDeepLinkError(
                    publish,
                    ArticleLoadFailure.Unavailable, articleId ?: ""
                )
            else publishDeepLinkError(publish, ArticleLoadFailure.Unavailable)
            return
        }

        if (!URLUtil.isNetworkUrl(deepLinkUrl)) {
            if (isLoadingForSelf())
                handleDeepLinkError(
                    publish,
                    ArticleLoadFailure.InvalidUrl(deepLinkUrl), articleId ?: ""
                )
            else publishDeepLinkError(publish, ArticleLoadFailure.InvalidUrl(deepLinkUrl))
            return
        }
        // Valid network URLs are always handed out as an external link; only the analytics call
        // runs in the background.
        publish(ArticleWrapperEffect.HideLoading)
        publish(ArticleWrapperEffect.OpenExternalLink(deepLinkUrl))
        scope.launch(ioContext) {
            articleAnalyticsRepository.trackExternalLinkOpened(deepLinkUrl)
        }
    }

    override fun onEventReceived(
            publish: (ArticleWrapperEffect) -> Unit,
            event: RtcMessage.RTCEvent,
            scope: CoroutineScope) {
        Timber.d("onArticleRequestError $event")
        // Errors for ids other than the pending one are ignored and leave the pending state
        // untouched.
        if (pendingArticleId != event.articleId) {
            return
        }
        // A failed fetch with a usable http(s) URL falls back to opening it externally instead of
        // showing an error.
        if (URLUtil.isNetworkUrl(pendingArticleUrl)) {
            onArticleLinkReceived(publish, pendingArticleUrl, event.articleId, scope)
        } else { //invalid link
            val error = when {
                !networkChecker.isConnected() -> ArticleLoadFailure.Unavailable
                else ->  ArticleLoadFailure.Unknown(event.throwable)
            }
            if (isLoadingForSelf())
                handleDeepLinkError(publish, error, event.articleId)
            else publishDeepLinkError(publish, error)
        }
        // Cleared after the fallback call, which does not read the pending fields, so the order is
        // harmless.
        pendingArticleId = ""
        pendingArticleUrl = ""
        if (isLoadingForSelf()) publish(ArticleWrapperEffect.HideArticleLoading)
        else publish(ArticleWrapperEffect.HideLoading)
    }

    override fun onOnlineChanged(online: Boolean) {
        loadingForSelf = online
    }

    private fun extractQueryParam(urlString: String): String? = try {
        // No query string gives null; a URL that will not parse also gives null instead of failing
        // the load.
        URL(urlString).query?.let { PriceTextFormatter.decodeQuery(it) }
    } catch (e: MalformedURLException) {
        null
    }

    private fun publishArticleLoadedFromDb(
        publish: (ArticleWrapperEffect) -> Unit,
        dispatch: (ArticleWrapperUpdate) -> Unit,
        articleId: String,
        articleUrl: String,
        storedArticle: ArticleUi?,
        utmParams: String?,
        isLoadingForSelf: Boolean,
        scope: CoroutineScope,
        referrer: String
    ) {
        when (storedArticle) {
            // Cache miss: records the pending id and URL so the remote result or error can be
            // matched later; no loading indicator is hidden here.
            null -> {
                pendingArticleId = articleId
                pendingArticleUrl = articleUrl
                scope.launch(ioContext) {
                    articleRepository.recordReferrer(articleId, referrer)
                }
            }
            else -> {
                if (isLoadingForSelf) {
                    Timber.d("onArticleLoadedFromDb: self")
                    publish(ArticleWrapperEffect.HideArticleLoading)
                    dispatch(ArticleWrapperUpdate.SetCurrentArticle(storedArticle, utmParams))
                } else {
                    Timber.d("onArticleLoadedFromDb: not self")
                    publish(ArticleWrapperEffect.HideLoading)
                    publish(
                        ArticleWrapperEffect.OpenInternalLink(
                            storedArticle, utmParams,
                            referrer
                        )
                    )
                }
            }
        }
    }

    private fun handleDeepLinkError(
        publish: (ArticleWrapperEffect) -> Unit,
        error: ArticleLoadFailure,
        articleId: String
    ) {
        Timber.d("DeepLinkingController returned with an error: $error")
        when (error) {
            is ArticleLoadFailure.Unavailable -> handleUnsupportedLink(publish, articleId)
            is ArticleLoadFailure.InvalidUrl -> reportInvalidUrl(publish, error.url, articleId)
            is ArticleLoadFailure.Unknown -> handleHttpError(publish, error, articleId)
        }
    }

    private fun reportInvalidUrl(
        publish: (ArticleWrapperEffect) -> Unit,
        url: String,
        articleId: String
    ) {
        articleAnalyticsRepository.onShareArticle(articleId, url)
        publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Article.InvalidUrl))
    }

    private fun handleUnsupportedLink(
        publish: (ArticleWrapperEffect) -> Unit,
        articleId: String
    ) {
        articleAnalyticsRepository.onArticleOpened(articleId)
        publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Article.NoNetwork))
    }

    private fun handleHttpError(
        publish: (ArticleWrapperEffect) -> Unit,
        error: ArticleLoadFailure.Unknown,
        articleId: String
    ) {
        val cause = error.throwable
        // Null when the cause is not a retrofit HttpException, e.g. an IO failure.
        val httpErrorCode = (cause as? HttpException)?.code()
        articleAnalyticsRepository.onArticleLoadFailed(
            articleId,
            cause,
            httpErrorCode
        )
        publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Article.RequestFailed))
    }

    /**
     * Screen-level errors for the not-self route: only the offline case gets its own message, the
     * rest share Generic.
     */
    private fun publishDeepLinkError(
        publish: (ArticleWrapperEffect) -> Unit,
        error: ArticleLoadFailure
    ) {
        when (error) {
            is ArticleLoadFailure.Unavailable ->
                publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Screen.NoNetwork))
            is ArticleLoadFailure.InvalidUrl,
            is ArticleLoadFailure.Unknown ->
                publish(ArticleWrapperEffect.ShowError(ArticleLoadError.Screen.Generic))
        }
    }
}
