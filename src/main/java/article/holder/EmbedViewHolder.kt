package article.holder

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.EmbeddedContent
import com.jaltevio.domain.model.content.InstagramContent
import com.jaltevio.domain.model.content.LiveEventContent
import di.AppComponent

/**
 * An embed row: an Instagram post or an HTML embed shown from the HTML the article carries, or a
 * live event's page.
 */
class EmbedViewHolder(
    private val container: LinearLayout,
    component: AppComponent,
    lifecycleScope: LifecycleCoroutineScope
) : ArticleViewHolder(container) {

    @SuppressLint("SetJavaScriptEnabled")
    private val webView = WebView(container.context).apply {
        settings.javaScriptEnabled = true
        isHorizontalScrollBarEnabled = false
    }

    init {
        container.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        when (content) {
            is InstagramContent -> loadHtml(content.html, INSTAGRAM_BASE_URL)
            is EmbeddedContent -> loadHtml(content.html, articleUi.url)
            is LiveEventContent -> webView.loadUrl(content.url)
        }
    }

    private fun loadHtml(html: String, baseUrl: String?) =
        webView.loadDataWithBaseURL(baseUrl, "<!DOCTYPE html><html><body>$html</body></html>", "text/html", "utf-8", null)

    private companion object {
        const val INSTAGRAM_BASE_URL = "https://instagram.com"
    }
}
