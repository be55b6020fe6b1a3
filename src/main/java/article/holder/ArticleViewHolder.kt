/*
 * Base holder for article detail rows. bind stores the click sink and content cache, then
 * delegates to bindContent. The lifecycle hooks default to doing nothing.
 */
package article.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import article.content.adapter.ContentCache
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.arkivanov.mvikotlin.core.rx.Observer as EventSink

abstract class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindContent(articleUi: ArticleUi, content: Content)
    protected lateinit var clicks: EventSink<ArticleDetailAction>
    protected lateinit var adapterContentCache: ContentCache

    fun bind(
        clicks: EventSink<ArticleDetailAction>,
        adapterContentCache: ContentCache,
        articleUi: ArticleUi,
        content: Content
    ) {
        // Both fields are lateinit and are read by subclasses inside bindContent and in click
        // handlers, so they must be set before the call below.
        this.clicks = clicks
        this.adapterContentCache = adapterContentCache
        this.bindContent(articleUi, content)
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onRecycle() {}
}
