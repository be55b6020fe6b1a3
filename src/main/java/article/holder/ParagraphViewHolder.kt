/*
 * Renders a paragraph with the shared text styler and sets the component's link movement method
 * once, at construction, rather than on each bind.
 */
package article.holder

import android.view.View
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent
import di.AppComponent

class ParagraphViewHolder(
    itemView: View,
    articleSingletonEntryPoint: AppComponent
) : ArticleViewHolder(itemView) {

    private val paragraphView = (itemView as ParagraphContentTypeView)
    private val textStyler = articleSingletonEntryPoint.textStyler()

    init {
        paragraphView.movementMethod = articleSingletonEntryPoint.linkMovementMethod()
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Content is cast to ParagraphContent without a check, so any other content type throws
        // ClassCastException.
        paragraphView.bind((content as ParagraphContent).text, textStyler)
    }
}
