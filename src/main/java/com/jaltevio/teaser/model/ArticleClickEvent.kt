/*
 * The from function builds the event from the article index and the article that the caller passes
 * in.
 */
package com.jaltevio.teaser.model

import com.jaltevio.domain.model.ArticleUi

/**
 * A teaser click as the view sends it on: the clicked article and its index among the list's
 * articles (not its adapter position).
 */
data class ArticleClickEvent(val articleUi: ArticleUi, val position: Int) {
    companion object {
        fun from(click: TeaserAdapterClick, articleIndex: Int, articleUi: ArticleUi): ArticleClickEvent =
            ArticleClickEvent(articleUi, articleIndex)
    }
}
