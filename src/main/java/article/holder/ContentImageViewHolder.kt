/*
 * Builds a padded TextView in code and fills it with the image credit, formatted through the
 * article_detail_credit string.
 */
package article.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import article.R
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The credit line under the lead image.
 */
class ContentImageViewHolder private constructor(private val creditView: TextView) : ArticleViewHolder(creditView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Only ImageCreditContent may be bound here. Any other content fails the cast with
        // ClassCastException.
        creditView.text = creditView.resources.getString(R.string.article_detail_credit, (content as ImageCreditContent).credit)
    }

    companion object Factory {
        val factory get() = Factory

        /**
         * The view fills its parent's width and wraps its height.
         */
        fun create(context: Context): ContentImageViewHolder = ContentImageViewHolder(TextView(context).apply {
            // The padding sits on the start and end sides only and follows the layout direction.
            val margin = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            setPaddingRelative(margin, 0, margin, 0)
            // TextView.textSize is in sp, so the credit is 12 sp.
            textSize = CREDIT_TEXT_SP
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

        private const val CREDIT_TEXT_SP = 12f
    }
}
