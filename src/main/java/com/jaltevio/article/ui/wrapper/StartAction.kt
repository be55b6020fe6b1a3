/*
 * The bootstrap actions: open a single article, or start the pager with optional article ids.
 */
package com.jaltevio.article.ui.wrapper

sealed class StartAction {
    data object StartSingleArticle : StartAction()
    data class StartArticlePager(val articlesIds: List<String>?) : StartAction()
}
