/*
 * Builds a holder whose view is a bare Space that is as wide as its parent and
 * article_bottom_spacing pixels tall.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import article.R.dimen as DimenRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The empty gap after the article's last row.
 */
class BottomSpacingFactory private constructor(itemView: View) : ArticleViewHolder(itemView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) = Unit

    companion object Factory {
        /**
         * factory returns the companion object itself, so create can be reached through it.
         */
        val factory get() = Factory

        fun create(context: Context): BottomSpacingFactory = BottomSpacingFactory(Space(context).apply {
            // The dimension is converted to whole pixels before it is used as the height.
            val gap = context.resources.getDimensionPixelSize(DimenRes.article_bottom_spacing)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gap)
        })
    }
}
