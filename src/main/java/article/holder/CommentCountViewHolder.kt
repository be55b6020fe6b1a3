/*
 * Shows the comment count row only when both the reader-level flag and the article's comment
 * setting are on. Otherwise it collapses the row to GONE.
 */
package article.holder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import comments.CommentCountView
import di.AppComponent

/**
 * The article's comment count, shown when commenting is on for the article and the feature is
 * enabled for the reader.
 */
class CommentCountViewHolder(
    private val commentCountView: CommentCountView,
    private val enabled: Boolean,
    component: AppComponent,
    lifecycleScope: LifecycleCoroutineScope
) : ArticleViewHolder(commentCountView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // A row hidden by either flag takes no space in the list.
        val shown = enabled && articleUi.isCommentsEnabled
        commentCountView.visibility = if (shown) View.VISIBLE else View.GONE
        // The count is set only when the row is shown, so a hidden row keeps whatever count it had
        // before.
        if (shown) commentCountView.setCount(articleUi.commentCount)
    }
}
