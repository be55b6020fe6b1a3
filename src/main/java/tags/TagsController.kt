/*
 * Builds one TextView per tag of the article, spaced by end padding, and hands the whole list to
 * the view, which replaces its old tags. Each click sends a TagClick action into the sink.
 */
package tags

import android.widget.TextView
import article.R
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.arkivanov.mvikotlin.core.rx.Observer as EventSink

/**
 * Fills the tags row with the article's tags; a tag that can be opened (id other than -1) opens
 * its topic.
 */
class TagsController {
    fun bind(articleUi: ArticleUi, view: TagsView, clicks: EventSink<ArticleDetailAction>) {
        val margin = view.resources.getDimensionPixelSize(R.dimen.viewMargin)
        view.setTags(articleUi.tags.map { tag ->
            TextView(view.context).apply {
                text = tag.name
                setPaddingRelative(0, 0, margin, 0)
                if (tag.id != -1) setOnClickListener { clicks.onNext(ArticleDetailAction.TagClick(tag)) }
            }
        })
    }
}
