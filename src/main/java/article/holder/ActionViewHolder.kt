/*
 * Renders an action cover item and turns a tap anywhere on the item into an action click carrying
 * whatever the binder returns from getAction at tap time. The binder is built once per holder from
 * the component's config and cover height ratio.
 */
package article.holder

import android.view.View
import binder.ActionBinder
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import cover.ArticleCoverView
import di.AppComponent

class ActionViewHolder(
    itemView: View,
    articleSingletonEntryPoint: AppComponent
) : ArticleViewHolder(itemView), View.OnClickListener {

    private val actionBinder: ActionBinder

    init {
        val articleConfig = articleSingletonEntryPoint.articleConfig()
        val coverHeightRatio = articleSingletonEntryPoint.articleSettings().coverHeightRatio()
        actionBinder = ActionBinder(itemView.context, articleConfig, coverHeightRatio)
        itemView.setOnClickListener(this)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The item view is cast to ArticleCoverView, so a holder built on any other view type
        // throws ClassCastException here.
        actionBinder.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        clicks.onNext(ArticleDetailAction.ActionClickAction(actionBinder.getAction()))
    }
}
