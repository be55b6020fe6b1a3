/*
 * Executes the article page's store. A load bootstraps the state, creates a page tracker and
 * publishes ArticleLoaded at once. It then fetches the contents in the store's coroutine scope and
 * dispatches them, or an error message. Reload repeats the load with the article held in the
 * state. Row actions publish a navigation side effect, feed tracking, add the primary-tag card, or
 * save or unsave the article; other actions do nothing. Tracking calls do nothing until the first
 * load creates the tracker provider.
 */
package com.jaltevio.article.ui.detail

import app.analytics.ArticleScreenPresenter
import app.analytics.ScrollPercentage
import app.analytics2.AnalyticsTrackerFactory
import app.analytics2.ConsentState
import app.analytics2.TrackerProvider
import app.pages.PageScreenType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import app.config.ArticleRepository
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.VideoContent
import consent.api.ConsentHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.ContentType
import model.ContentKey
import saved.SavedArticlesRepository
import tracking.toPageView
import video.VideoType
import kotlin.coroutines.CoroutineContext

/**
 * The article page's logic: it sets the page up for its article, loads the article's contents,
 * tells the reader the article is loaded and tracks the page (fully with the reader's consent,
 * only as a page view without it); the rows' actions that open another screen, and saving the
 * article, become the page's side effects.
 */
class ArticleDetailExecutor(
    private val articleRepository: ArticleRepository,
    val savedArticlesRepository: SavedArticlesRepository,
    private val analyticsTrackerFactory: AnalyticsTrackerFactory,
    private val consentHolder: ConsentHolder,
    private val mainContext: CoroutineDispatcher,
) : CoroutineExecutor<ArticleDetailStore.Intent, ArticleDetailIntent, ArticleDetailStore.State, ArticleDetailMessage, ArticleDetailStore.SideEffect>(mainContext) {

    /**
     * Replaced on every load; null before the first one.
     */
    private var trackerProvider: TrackerProvider? = null
    /**
     * The last threshold tracked, which trackScrollDepth compares against; a reload does not reset
     * it.
     */
    private var scrollDepth: ScrollPercentage? = null

    /**
     * Consent is read on each call, so a change of consent applies from the next tracking event.
     */
    private fun tracker(): ArticleScreenPresenter? =
        trackerProvider?.getTracker(if (consentHolder.consentFlag.get()) ConsentState.CONSENTED else ConsentState.UNCONSENTED)

    /**
     * Runs the bootstrap action; a null topic key becomes an empty string.
     */
    override fun executeAction(action: ArticleDetailIntent) {
        when (action) {
            is ArticleDetailIntent.LoadArticleContent -> loadArticle(action.articleUi, action.topicKey.orEmpty())
        }
    }

    override fun executeIntent(intent: ArticleDetailStore.Intent) {
        when (intent) {
            // Uses the article and topic key stored by the last bootstrap.
            ArticleDetailStore.Intent.Reload -> loadArticle(state().articleUi, state().topicKey)
            is ArticleDetailStore.Intent.Action -> onAction(intent.action)
            is ArticleDetailStore.Intent.ContentProcessed -> Unit
        }
    }

    private fun loadArticle(articleUi: ArticleUi, topicKey: String) {
        // Dispatched first, so that state() holds this article before anything below reads it.
        dispatch(ArticleDetailMessage.BootstrapMessage(articleUi, topicKey, hasActivePaywall = articleUi.isPaywalled))
        trackerProvider = analyticsTrackerFactory.createTracker(articleUi.toPageView(), PageScreenType.ARTICLE)
        tracker()?.onScreenOpened()
        // Published before the fetch, so the page hears of the article even if its contents then
        // fail.
        publish(ArticleDetailStore.SideEffect.ArticleLoaded(articleUi))
        scope.launch {
            try {
                // Runs in the executor's scope, which is cancelled when the store is disposed.
                val contents = articleRepository.getContentItems(ContentKey(articleUi.id))
                // displayPrimaryTagPlacement is read after the fetch, so a card that was already
                // added stays.
                dispatch(ArticleDetailMessage.ContentsResult(contents, articleUi.isLocked, state().displayPrimaryTagPlacement))
            } catch (e: Exception) {
                // Any failure of the fetch becomes a single error message; nothing is retried
                // here.
                dispatch(ArticleDetailMessage.NoResultAfterRetryOrProcessingError)
            }
        }
    }

    /** Past a quarter of the article, the follow card of its primary tag joins the rows. */
    private fun showPrimaryTagPlacement() {
        // Before contents arrive there is nothing to add the card to, so the request is dropped.
        val contents = state().contents ?: return
        // Without a primary tag, or with the card already shown, nothing is dispatched; this keeps
        // the card to one.
        if (state().articleUi.primaryTag == null || state().displayPrimaryTagPlacement) return
        dispatch(ArticleDetailMessage.ContentsResult(contents, state().isArticleLocked, displayPrimaryTagPlacement = true))
    }

    private fun toggleSaved(saved: Boolean) {
        // Captured before launch, so the coroutine acts on the article shown at the moment of the
        // tap.
        val articleUi = state().articleUi
        scope.launch {
            // saved is the state at the tap: true removes the article, false saves it.
            if (saved) {
                RemoveSavedArticleCoroutine(this@ArticleDetailExecutor, articleUi).invokeSuspend()
                // Published only after the remove coroutine returns; if it throws, no side effect
                // follows.
                publish(ArticleDetailStore.SideEffect.RemovedArticle)
            } else {
                savedArticlesRepository.saveArticles(listOf(articleUi.id))
                // Published only after saveArticles returns; if it throws, no side effect follows.
                publish(ArticleDetailStore.SideEffect.SavedArticle)
            }
        }
    }

    /**
     * Actions not listed here, such as share or tag clicks, end in the else branch and do nothing.
     */
    private fun onAction(action: ArticleDetailAction) {
        when (action) {
            is ArticleDetailAction.ResumeState -> tracker()?.onScreenResumed()
            is ArticleDetailAction.Paused -> tracker()?.onScreenClosed()
            is ArticleDetailAction.ScrollPercentage -> trackScrollDepth(action.percentage)
            is ArticleDetailAction.SubscribeAction -> publish(ArticleDetailStore.SideEffect.ShowSubscription(action.trigger))
            is ArticleDetailAction.SignInAction -> publish(ArticleDetailStore.SideEffect.SignIn(action.origin))
            is ArticleDetailAction.ImageClickAction -> publish(ArticleDetailStore.SideEffect.OpenImage(action.imageContent))
            is ArticleDetailAction.ActionClickAction -> openVideo(action.action as? VideoContent)
            ArticleDetailAction.PrimaryTagPlacementRead -> showPrimaryTagPlacement()
            is ArticleDetailAction.SaveClick -> toggleSaved(action.saved)
            is ArticleDetailAction.CoverClicked -> publish(ArticleDetailStore.SideEffect.NavigateToContent(action.coverItem))
            else -> Unit
        }
    }

    /** A YouTube video opens in its player; JW videos have no screen here. */
    private fun openVideo(video: VideoContent?) {
        if (video != null && VideoType.YOUTUBE_VIDEO.matches(video.videoType)) {
            publish(ArticleDetailStore.SideEffect.OpenContentItem(state().articleUi, ContentType.YOUTUBE_VIDEO, video))
        }
    }

    /** Each scroll-depth threshold is tracked once, when the reader first passes it. */
    private fun trackScrollDepth(percentage: Int) {
        // Takes the last entry, in declaration order, whose threshold is at or below the reported
        // percentage; below the first threshold nothing is tracked.
        val reached = ScrollPercentage.entries.lastOrNull { it.percentage <= percentage } ?: return
        // A repeat of the same threshold is dropped, so only a change of threshold is sent.
        if (reached == scrollDepth) return
        scrollDepth = reached
        tracker()?.trackScrollDepth(reached)
    }

    /**
     * Exposes the scope's context so that other coroutines can run within the executor's lifetime.
     */
    fun coroutineContext(): CoroutineContext = scope.coroutineContext

    /**
     * Switches to mainContext before publishing, so callers on other dispatchers can emit side
     * effects.
     */
    suspend fun emitEvent(label: ArticleDetailStore.SideEffect) = withContext(mainContext) { publish(label) }
}
