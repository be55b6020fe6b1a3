/*
 * Builds one lead-media presenter per holder. An author and timestamp controller is first
 * assembled from the component's block checker, time formatter, tracking events and the io and
 * main contexts. That controller is then passed, with the text styler, config and style
 * attributes, to the presenter. Each bind attaches the presenter and the inherited clicks to the
 * view and then binds the article and content.
 */
package article.holder

import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.AuthorTimestampController
import com.jaltevio.article.fragment.leadmedia.LeadMediaPresenter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import di.AppComponent
import android.view.View

class LeadMediaViewHolder(
    itemView: View,
    articleSingletonEntryPoint: AppComponent
) : ArticleViewHolder(itemView) {

    private val leadMediaPresenter: LeadMediaPresenter

    init {
        val context = itemView.context
        // The item view must be an ArticleDetailLeadMediaView; the cast throws otherwise.
        val leadMediaView = itemView as ArticleDetailLeadMediaView

        val authorBlockChecker = articleSingletonEntryPoint.authorBlockChecker()
        val timeLabelFormatter = articleSingletonEntryPoint.timeLabelFormatter()
        val trackingEvents = articleSingletonEntryPoint.trackingEvents()
        val ioContext = articleSingletonEntryPoint.ioContext()
        val mainContext = articleSingletonEntryPoint.mainContext()

        val authorController =
            AuthorTimestampController(
                context,
                leadMediaView,
                authorBlockChecker,
                timeLabelFormatter,
                trackingEvents,
                ioContext,
                mainContext
            )

        val textStyler = articleSingletonEntryPoint.textStyler()
        val articleConfig = articleSingletonEntryPoint.articleConfig()
        val styleAttributes = articleSingletonEntryPoint.styleAttributes()

        leadMediaPresenter = LeadMediaPresenter(
            context,
            leadMediaView,
            authorController,
            textStyler,
            articleConfig,
            styleAttributes
        )
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val leadMediaView = itemView as ArticleDetailLeadMediaView

        // Attach runs on every bind, not once, and always before bind, so the view has its
        // presenter and click sink when content arrives.
        leadMediaView.attach(leadMediaPresenter, clicks)
        leadMediaView.bind(articleUi, content)
    }
}
