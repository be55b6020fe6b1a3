/*
 * Binds the article's tags through one controller kept for the holder's lifetime: the controller
 * is bound to the view and clicks first, then set as the view's controller.
 */
package article.holder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import tags.TagsController
import tags.TagsView

class MoreTagsViewHolder(private val moreTagsView: TagsView) : ArticleViewHolder(moreTagsView) {

    private val tagsController = TagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        tagsController.bind(articleUi, moreTagsView, clicks)
        moreTagsView.setController(tagsController)
    }
}
