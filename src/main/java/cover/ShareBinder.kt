/*
 * In ShareBinderImpl, coverItem() returns the content of the latest bind call, and null before
 * any.
 */
package cover

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * Binds a gallery cover row and tells which item a tap on it opens.
 */
interface ShareBinder {
    fun bind(view: ArticleCoverView, articleUi: ArticleUi, content: Content)
    fun coverItem(): Content?
}
