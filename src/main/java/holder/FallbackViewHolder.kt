/*
 * Binding does nothing, so the row stays exactly as its layout was inflated, whatever the content.
 */
package holder

import android.view.View
import article.holder.ArticleViewHolder
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The empty row of a content type the page does not show.
 */
class FallbackViewHolder(view: View) : ArticleViewHolder(view) {
    override fun bindContent(articleUi: ArticleUi, content: Content) = Unit
}
