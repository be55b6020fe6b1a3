/*
 * A row with a single share button. A tap sends a ShareAction, built from two string resources,
 * down the holder's clicks stream.
 */
package article.holder

import android.view.View
import article.R
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * The share bar that closes the article.
 */
class BottomActionBarViewHolder(view: View) : ArticleViewHolder(view) {

    init {
        // The action does not depend on the bound article, so the listener is set once here and
        // bindContent has nothing to do.
        view.findViewById<View>(R.id.btnBottomShare).setOnClickListener {
            clicks.onNext(
                ArticleDetailAction.ShareAction(
                    it.resources.getString(R.string.share_article_title),
                    it.resources.getString(R.string.share_id_type)
                )
            )
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) = Unit
}
