/*
 * Binds a cover item view through a share binder built from the app component's image loader and
 * cover layout config. A tap anywhere on the item is reported as a cover click carrying the
 * binder's current item.
 */
package article.holder

import android.view.View
import app.image.ArticleCoverView
import di.AppComponent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.article.ui.detail.ArticleDetailAction
import cover.ShareBinder
import cover.ShareBinderImpl

internal class CoverViewHolder(
    itemView: View, entryPoint: AppComponent
) : ArticleViewHolder(itemView), View.OnClickListener {

    init {
        // Taps read clicks and coverPresenter, so they rely on bind having run first.
        itemView.setOnClickListener(this)
    }

    private val coverPresenter: ShareBinder =
        ShareBinderImpl(itemView.context, entryPoint.coverImageLoader(), entryPoint.appConfig().coverLayout())

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        coverPresenter.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        clicks.onNext(ArticleDetailAction.CoverClicked(coverPresenter.coverItem()))
    }
}
