/*
 * Works item by item: the list adapter asks spanSizeOf for the grid and calls bindArticle on a
 * full bind, and bindCommentCount alone when only a comment count changes.
 */
package teaserlist

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import teaser.TeaserItem

/**
 * Shapes a teaser list's rows: the span each item takes and how an article row looks. The list
 * adapter decides which row goes where and reports the clicks.
 */
interface HeaderAdapter {
    fun spanSizeOf(item: TeaserItem): Int

    /** Fills row (an item_teaser_article view) for article; parentWidth is the list's width. */
    fun bindArticle(row: View, article: ArticleUi, parentWidth: Int)

    /** Shows commentCount in article's row, or hides it when there is none to show. */
    fun bindCommentCount(row: View, article: ArticleUi, commentCount: Int)
}
