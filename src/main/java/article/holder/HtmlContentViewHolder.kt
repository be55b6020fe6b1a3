/*
 * Reuses the article cover view as a video row. No image is loaded, the play badge is shown, and a
 * tap sends an ActionClickAction carrying the bound content.
 */
package article.holder

import android.view.View
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import cover.ArticleCoverView
import di.AppComponent

/**
 * A YouTube video row: its cover with the play badge; a tap opens the video's player.
 */
class HtmlContentViewHolder(itemView: View, component: AppComponent) : ArticleViewHolder(itemView) {

    /**
     * The item view must be an ArticleCoverView, or construction fails.
     */
    private val coverView = itemView as ArticleCoverView
    /**
     * The ratio is read once, from the component's ArticleSettings, when the holder is built.
     */
    private val coverHeightRatio = component.articleSettings().coverHeightRatio()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        coverView.showImage(null, coverHeightRatio)
        coverView.setCaption(null)
        coverView.setShareVisible(false)
        coverView.setPlayVisible(true)
        // The listener is replaced on each bind, so a tap always carries the content bound last.
        coverView.setOnCoverImageClick { clicks.onNext(ArticleDetailAction.ActionClickAction(content)) }
    }
}
