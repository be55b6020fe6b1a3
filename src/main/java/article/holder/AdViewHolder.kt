/*
 * Holds an ad layout passed in as the item view; binding changes nothing in it.
 */
package article.holder

import android.view.ViewGroup
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class AdViewHolder(adView: ViewGroup) : ArticleViewHolder(adView) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {
    }
}
