/*
 * The ways loading an article can fail, with the bad URL or the thrown error attached.
 */
package com.jaltevio.article.ui.wrapper

sealed class ArticleLoadFailure {
    object Unavailable : ArticleLoadFailure()
    data class InvalidUrl(val url: String) : ArticleLoadFailure()
    data class Unknown(val throwable: Throwable) : ArticleLoadFailure()
}
