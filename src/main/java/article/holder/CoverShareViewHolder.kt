/*
 * Shows an article cover with a share icon. The icon gets its click listener and tooltip once, at
 * construction, and cover content is bound through a share binder built from the component's
 * config and cover ratio. A share tap emits a share action whose title and type come from string
 * resources. Image content also gets a cover-image listener that emits an image click carrying
 * that content.
 */
package article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import article.R.string as AppStrings
import binder.DefaultShareBinder
import binder.ShareBinder
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import cover.ArticleCoverView
import di.AppComponent
import article.R.string as ShareStrings

class CoverShareViewHolder(itemView: View, articleSingletonEntryPoint: AppComponent) :
    ArticleViewHolder(itemView), View.OnClickListener {

    /**
     * Cast once at construction, so the item view must be an ArticleCoverView or the holder cannot
     * be built.
     */
    private val coverView = (itemView as ArticleCoverView)
    private val shareBinder: ShareBinder

    init {
        val shareIcon = coverView.getShareIconView()
        shareIcon.setOnClickListener(this)
        TooltipCompat.setTooltipText(
            shareIcon,
            itemView.resources.getString(AppStrings.article_bottom_toolbar_share_tooltip)
        )

        val shareStrategy = ShareBinder.strategyFactory.create()
        val articleConfig = articleSingletonEntryPoint.articleConfig()
        val coverHeightRatio = articleSingletonEntryPoint.articleSettings().coverHeightRatio()
        shareBinder =
            DefaultShareBinder(itemView.context, shareStrategy, articleConfig, coverHeightRatio)
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        shareBinder.bind(coverView, articleUi, content)
        // Only image content registers a cover-image click listener here.
        if (content is ImageContent) {
            coverView.setOnCoverImageClick {
                clicks.onNext(ArticleDetailAction.ImageClickAction(content))
            }
        }
    }

    override fun onClick(v: View) {
        // Both strings are read from the tapped view's resources on every tap rather than cached.
        val title = v.context.resources.getString(AppStrings.share_article_title)
        val shareType = v.context.resources.getString(ShareStrings.share_id_type)
        clicks.onNext(ArticleDetailAction.ShareAction(title, shareType))
    }
}
