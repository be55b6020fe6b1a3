/*
 * Declares types only: a store built on this interface takes Intent values, holds one State at a
 * time and emits Label values as one-off events, and both the executor and the fragment compile
 * against these nested types.
 */
package com.jaltevio.article.ui.wrapper

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import error.ArticleLoadError

/**
 * The reader's store: one article, or a pager over a list of article ids. The executor and the
 * fragment read the same State, Intent and Label.
 */
interface ArticleWrapperStore : Store<ArticleWrapperStore.Intent, ArticleWrapperStore.State, ArticleWrapperStore.Label> {

    /**
     * State starts in PAGER mode, and SINGLE is the only other mode, so a when over it needs just
     * these two branches.
     */
    enum class DisplayMode { PAGER, SINGLE }

    /**
     * Every field has a default, so State() alone is a valid start: pager mode, position 0, no
     * article id, no ids, no articles and no error. articleIds stays null until it is set, which
     * is distinct from an empty list.
     */
    data class State(
        val articleId: String? = null,
        val utmParams: String? = null,
        val referrer: String = "",
        val topicKey: String = "",
        val topicName: String = "",
        val currentPagerPosition: Int = 0,
        val articleIds: List<String>? = null,
        val loadingArticles: Boolean = false,
        val failedLoadingArticles: Boolean = false,
        val singleArticle: ArticleUi? = null,
        val currentTopic: Topic? = null,
        val displayMode: DisplayMode = DisplayMode.PAGER,
        val articles: List<ArticleUi> = emptyList(),
        val articleListHandle: ArticleListHandle? = null,
        val error: ArticleLoadError? = null,
    )

    sealed class Intent {
        data class ArticleSelected(val articleUi: ArticleUi, val isDarkTheme: Boolean) : Intent()
        data object ArticleSwiped : Intent()
        data object Retry : Intent()
        data class PagerPositionChanged(val position: Int) : Intent()
        data object PaywallDismissed : Intent()
        data object PaywallSubscribePressed : Intent()
        /**
         * count may be null, so a display can be reported without a count.
         */
        data class PaywallDisplayed(val count: Int?) : Intent()
        data class OpenDeepLink(val deepLinkUrl: String) : Intent()
    }

    sealed class Label {
        data object RefreshPaywall : Label()
        data object ShowProgress : Label()
        data object HideProgress : Label()
        data object ShowLoadingDialog : Label()
        data object HideLoadingDialog : Label()
        data object NavigateToSettings : Label()
        data class ShowError(val error: ArticleLoadError) : Label()
        data class ToolbarBackground(val isEnabled: Boolean) : Label()
        data class OpenCustomTab(val url: String) : Label()
        /**
         * utmParams and referrer are nullable here, while State.referrer is a non-null string that
         * defaults to empty.
         */
        data class OpenArticle(val articleUi: ArticleUi, val utmParams: String?, val referrer: String?) : Label()
    }
}
