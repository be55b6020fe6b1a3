/*
 * Declares the wrapper's presentation steps: reporting missing connectivity and publishing an
 * article's scrim setting as effects.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope

interface ArticleWrapperPresenter {
    fun reportNetworkState(publish: (ArticleWrapperEffect) -> Unit)
    fun publishArticleStyle(
        publish: (ArticleWrapperEffect) -> Unit,
        articleUi: ArticleUi,
        isDarkTheme: Boolean,
        scope: CoroutineScope
    )
}
