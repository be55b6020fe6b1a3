/*
 * Holder whose binding leaves its view untouched, for rows that show nothing.
 */
package article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

internal class EmptyViewHolder(itemView: View) : ArticleViewHolder(itemView) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {}
}
