/*
 * Shows one embed in a container LinearLayout that is emptied on every bind. An InstagramContent
 * gets a new InstagramContentView built from the component's IO context and article repository. An
 * EmbeddedContent loads its HTML into the holder's WebView. A LiveEventContent loads its URL into
 * that same WebView. show adds whichever view applies at full width.
 */
package article.holder

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltevio.article.fragment.InstagramContentView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import di.AppComponent
import model.ContentKey

/**
 * An embed row: an Instagram post (its view fetches the post's embed when the article carries only
 * its id), an HTML embed shown from the HTML the article carries, or a live event's page.
 */
class EmbedViewHolder(
    private val container: LinearLayout,
    private val component: AppComponent,
    private val lifecycleScope: LifecycleCoroutineScope
) : ArticleViewHolder(container) {

    @SuppressLint("SetJavaScriptEnabled")
    private val webView = WebView(container.context).apply {
        settings.javaScriptEnabled = true
        isHorizontalScrollBarEnabled = false
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // Clearing first keeps a recycled holder from showing the previous embed alongside the new
        // one.
        container.removeAllViews()
        when (content) {
            is InstagramContent -> show(
                InstagramContentView(
                    container.context, content.id, content.html, component.ioContext(), ContentKey(articleUi.id),
                    component.articleRepository, lifecycleScope,
                ),
            )
            is EmbeddedContent -> show(webView).loadDataWithBaseURL(
                articleUi.url, "<!DOCTYPE html><html><body>${content.html}</body></html>", "text/html", "utf-8", null,
            )
            is LiveEventContent -> show(webView).loadUrl(content.url)
        }
    }

    /**
     * Returns the view it adds, so the caller can chain a load onto it.
     */
    private fun <T : View> show(view: T): T = view.also {
        container.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
