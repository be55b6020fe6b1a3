/*
 * Declares the callbacks for article wrapper events: connectivity changes, realtime events, deep
 * links, article links, and articles loaded from remote. Most of them receive a publish function
 * for ArticleWrapperEffect values, some also get dispatch for ArticleWrapperUpdate, and several
 * get a CoroutineScope for their work.
 */
package com.jaltevio.article.ui.wrapper

import events.RtcMessage
import kotlinx.coroutines.CoroutineScope
import model.ArticleResult

interface ArticleWrapperListener {
    fun onOnlineChanged(isOnline: Boolean)
    fun onEventReceived(
        publish: (ArticleWrapperEffect) -> Unit,
        event: RtcMessage.RTCEvent,
        scope: CoroutineScope
    )

    fun onDeepLinkReceived(
        publish: (ArticleWrapperEffect) -> Unit,
        dispatch: (ArticleWrapperUpdate) -> Unit,
        deepLinkUrl: String,
        articleId: String,
        scope: CoroutineScope,
        referrer: String,
    )

    /**
     * Unlike onDeepLinkReceived, the article id here may be null, and no dispatch or referrer is
     * passed.
     */
    fun onArticleLinkReceived(
        publish: (ArticleWrapperEffect) -> Unit,
        deepLinkUrl: String,
        articleId: String?,
        scope: CoroutineScope
    )

    /**
     * utmParams and referrer default to null when the caller omits them.
     */
    fun onArticleLoadedFromRemote(
        publish: (ArticleWrapperEffect) -> Unit,
        dispatch: (ArticleWrapperUpdate) -> Unit,
        articleResult: ArticleResult,
        utmParams: String? = null,
        referrer: String? = null
    )
}
