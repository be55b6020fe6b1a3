/*
 * A vertical, full-width, content-height layout, padded by the large margin on every side, that
 * holds a title and a container for the tags. setTags swaps the container's children wholesale, so
 * calling it again never duplicates tags.
 */
package tags

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import article.R

/**
 * The row of the article's tags under a title; its controller fills the tags.
 */
class TagsView(context: Context) : LinearLayout(context) {

    private val tagsContainer = LinearLayout(context)
    private var controller: TagsController? = null

    init {
        orientation = VERTICAL
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        setPaddingRelative(margin, margin, margin, margin)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The title is added first and the container second, so the tags always sit under the
        // title.
        addView(TextView(context).apply { setText(R.string.article_more_tags_title) })
        addView(tagsContainer)
    }

    fun setController(controller: TagsController) {
        this.controller = controller
    }

    fun setTags(tags: List<TextView>) {
        tagsContainer.removeAllViews()
        tags.forEach { tagsContainer.addView(it) }
    }
}
