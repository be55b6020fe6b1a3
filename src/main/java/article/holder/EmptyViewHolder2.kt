/*
 * Holder for items that show nothing; binding leaves the view untouched.
 */
package article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class EmptyViewHolder2(itemView: View) : ArticleViewHolder(itemView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Nothing to do.
    }
}
