/*
 * Binds overflowing content into its custom view using the app's text styler. The view's callback
 * becomes an image click action.
 */
package article.holder

import android.view.View
import app.ui.overflow.OverFlowingView
import di.AppComponent
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.article.ui.detail.ArticleDetailAction
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

internal class OverflowingContentHolder(
    itemView: View,
    private val entryPoint: AppComponent
) : ArticleViewHolder(itemView) {

    /**
     * The item view must be an OverFlowingView, or the cast fails when the holder is constructed.
     */
    private val overflowView: OverFlowingView = itemView as OverFlowingView

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val overflowingContent = content as OverFlowingContent
        // The trailing lambda is handed to the view. Whenever it runs, it reads clicks, which bind
        // has already set.
        overflowView.bindContent(
            overflowingContent, entryPoint.textStyler()
        ) {

            val imageContent = overflowingContent.image

            // only images with both values set can be opened
            if (imageContent.url.isNotEmpty()
                && imageContent.imageId.isNotEmpty()
            ) {
                clicks.onNext(ArticleDetailAction.ImageClickAction(imageContent))
            }
        }
    }
}
