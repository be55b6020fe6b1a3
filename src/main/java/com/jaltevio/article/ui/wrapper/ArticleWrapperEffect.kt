/*
 * Closed set of cases, some carrying data (an article, a URL, a flag, an error) and some carrying
 * none. A `when` over it can be exhaustive without an else branch, so a new case must be handled
 * wherever it is matched.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import error.ArticleLoadError

sealed class ArticleWrapperEffect {
    data object OpenUserNameDialog : ArticleWrapperEffect()
    data class OpenInternalLink(val articleUi: ArticleUi, val utmParams: String?, val referrer: String?) : ArticleWrapperEffect()
    data class OpenExternalLink(val deepLinkUrl: String) : ArticleWrapperEffect()
    /**
     * One case with a Boolean covers both turning the scrim on and off, unlike the paired
     * Show/Hide loading objects.
     */
    data class EnableScrim(val enable: Boolean) : ArticleWrapperEffect()
    data object ShowLoading : ArticleWrapperEffect()
    data object HideLoading : ArticleWrapperEffect()
    data object ShowArticleLoading : ArticleWrapperEffect()
    data object HideArticleLoading : ArticleWrapperEffect()
    data class ShowError(val error: ArticleLoadError) : ArticleWrapperEffect()
}
