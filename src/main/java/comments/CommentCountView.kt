/*
 * Sets its padding and layout params in code, so it can be added to a parent without a layout
 * file. setCount fills in the text.
 */
package comments

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import article.R

/**
 * The article's comment count line.
 */
class CommentCountView(context: Context) : AppCompatTextView(context) {
    init {
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        setPaddingRelative(margin, margin, margin, margin)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setCount(count: Int) {
        // The count is formatted into the article_comment_count string resource.
        text = resources.getString(R.string.article_comment_count, count)
    }
}
