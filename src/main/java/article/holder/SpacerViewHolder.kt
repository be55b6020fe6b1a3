/*
 * Supplies a blank spacer row whose height is the last-paragraph spacing dimension; nothing
 * changes per item.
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
 * The constructor is private, so holders come only from Factory.create, which always wraps the
 * sized Space view.
 */
class SpacerViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Nothing to do.
    }

    companion object Factory {

        private fun createSpacer(context: Context): View {
            return Space(context).apply {
                val gap =
                    context.resources.getDimensionPixelSize(DimenRes.article_last_paragraph_spacing_gap)
                // Width matches the parent and height is the dimension in pixels, so the view adds
                // only a vertical gap.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gap)
            }
        }

        fun create(context: Context): SpacerViewHolder {
            return SpacerViewHolder(createSpacer(context))
        }
    }
}
