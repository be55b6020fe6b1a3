/*
 * Declares the article page's store contract. State is what the page renders, Intent is what the
 * view model sends, and SideEffect is what the page receives as labels through handleSideEffect.
 * ArticleDetailExecutor produces the messages and side effects for these types.
 */
package com.jaltevio.article.ui.detail

import ads.AdError
import android.content.Intent as AndroidIntent
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.util.SubscriptionTrigger
import media.ContentType
import paywall.LoadingState
import softnag.SoftNag
import tts.TtsPlayerState

/**
 * One article page's store: the article, its contents once processed, and what the page is told
 * to do.
 */
interface ArticleDetailStore : Store<ArticleDetailStore.Intent, ArticleDetailStore.State, ArticleDetailStore.SideEffect> {

    /** Starts passing the content processor's results to the store. */
    fun startListening()

    /**
     * contents stays null until loaded, and the executor relies on that to hold back the
     * primary-tag card. hasActivePaywall is taken from the article's paywall flag at bootstrap.
     */
    data class State(
        val articleUi: ArticleUi,
        val topicKey: String,
        val hasActivePaywall: Boolean = false,
        val noResultAfterRetryOrProcessingError: Boolean = false,
        val contents: List<Content>? = null,
        val isArticleLocked: Boolean = false,
        val displayPrimaryTagPlacement: Boolean = false,
        val clearContents: Boolean = false,
        val pageVisible: Boolean = true,
    )

    sealed class Intent {
        /** Loads the page's article again, as after a sign-in. */
        data object Reload : Intent()
        // The executor ignores this intent.
        data class ContentProcessed(val id: String, val data: Any?) : Intent()
        // Wraps each view event; the view model maps every page event into it.
        data class Action(val action: ArticleDetailAction) : Intent()
    }

    /**
     * Delivered to ArticleDetailFragment.handleSideEffect while the view is bound.
     */
    sealed class SideEffect {
        data class ArticleLoaded(val article: ArticleUi) : SideEffect()
        /**
         * Carries the tapped gallery cover unchanged; it may be null.
         */
        data class NavigateToContent(val content: Content?) : SideEffect()
        /**
         * Published only for YouTube videos, with ContentType.YOUTUBE_VIDEO.
         */
        data class OpenContentItem(val article: ArticleUi, val contentItem: ContentType, val content: Content) : SideEffect()
        data class OpenNavigation(val topic: Topic, val title: String) : SideEffect()
        data class AdLoaded(val adView: AdError, val adContentType: Int) : SideEffect()
        data class ArticleReady(val article: ArticleUi) : SideEffect()
        data class StartActivity(val intent: AndroidIntent) : SideEffect()
        data class ShowHeaderImage(val imageUrl: String) : SideEffect()
        data class ShowSubscription(val trigger: SubscriptionTrigger) : SideEffect()
        data object Settings : SideEffect()
        data class ShowMeteredPaywall(val state: LoadingState, val count: Int?) : SideEffect()
        data class ShowSoftNag(val nag: SoftNag.Type) : SideEffect()
        data class OpenTextToSpeech(val articleId: String, val articleTitle: String) : SideEffect()
        data class TextToSpeechState(val articleId: String, val state: TtsPlayerState) : SideEffect()
        data object RefreshEvent : SideEffect()
        data object AddTaboola : SideEffect()
        /**
         * Published after saveArticles returns.
         */
        data object SavedArticle : SideEffect()
        /**
         * Published after the remove coroutine finishes.
         */
        data object RemovedArticle : SideEffect()
        data class SignIn(val origin: SsoEventOrigin) : SideEffect()
        data class AccountCreated(val email: String) : SideEffect()
        data class OpenImage(val image: ImageContent) : SideEffect()
        data class AdShown(val view: AdError) : SideEffect()
        data object ClearAd : SideEffect()
        data object ResetContents : SideEffect()
        data object RefreshBottom : SideEffect()
        data class TagClicked(val tagId: String, val tagName: String) : SideEffect()
    }
}
