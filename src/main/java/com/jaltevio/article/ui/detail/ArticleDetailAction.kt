/*
 * Lists every event the page and its rows send to the store; the view model wraps each one in
 * ArticleDetailStore.Intent.Action. ArticleDetailExecutor acts on some of them and drops the rest.
 */
package com.jaltevio.article.ui.detail

import access.AccessType
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.util.SubscriptionTrigger
import tts.TtsPlayerState

/**
 * What the article detail page and its content rows tell the store.
 */
sealed class ArticleDetailAction {
    data object ViewDestroyed : ArticleDetailAction()
    /**
     * Ends screen tracking in the executor; percent and isActivityResumed are not read there.
     */
    data class Paused(val percent: Int, val isActivityResumed: Boolean) : ArticleDetailAction()
    /**
     * Resumes screen tracking; the executor does not read either flag.
     */
    data class ResumeState(val blurredBg: Boolean, val hasTopicItems: Boolean) : ArticleDetailAction()
    data object ScrollToEnd : ArticleDetailAction()
    data class ContentReady(val ads: String?) : ArticleDetailAction()
    data class TtsState(val articleId: String, val state: TtsPlayerState) : ArticleDetailAction()
    data object Settings : ArticleDetailAction()
    /**
     * A scroll position in percent, which the executor maps to the highest threshold reached.
     */
    data class ScrollPercentage(val percentage: Int) : ArticleDetailAction()
    /**
     * Asks the executor to add the primary-tag card once contents are loaded.
     */
    data object PrimaryTagPlacementRead : ArticleDetailAction()
    data object PrimaryTagClick : ArticleDetailAction()
    /**
     * Only a YouTube VideoContent leads anywhere; other content is dropped.
     */
    data class ActionClickAction(val action: Content?) : ArticleDetailAction()
    data class SubscribeAction(val trigger: SubscriptionTrigger) : ArticleDetailAction()
    data class ImageClickAction(val imageContent: ImageContent) : ArticleDetailAction()
    data class ShareAction(val title: String, val shareType: String) : ArticleDetailAction()
    /**
     * Becomes NavigateToContent carrying the same item.
     */
    data class CoverClicked(val coverItem: Content?) : ArticleDetailAction()
    data class SignInAction(val origin: SsoEventOrigin) : ArticleDetailAction()
    data class PaywallTypeShown(val type: AccessType) : ArticleDetailAction()
    data class ArticleLinkClick(val url: String, val id: String, val referrer: String) : ArticleDetailAction()
    data class TagClick(val tag: Tag) : ArticleDetailAction()
    /** The action bar's save button, pressed on an article that is [saved] or not. */
    data class SaveClick(val saved: Boolean) : ArticleDetailAction()
}
