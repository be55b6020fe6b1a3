/*
 * Shows an article's URL in a WebView and switches between three exclusive views: loading, error
 * and web. The constructor starts in loading, sets up the WebView and wires the error state's
 * refresh button. bindContent stores the article and loads it when the URL is non-empty and the
 * network is up, arming a timeout. The page-started callback cancels that timeout and shows the
 * page, while a failed page or an expired timeout shows the error view. Once the renderer is gone,
 * later binds are ignored.
 */
package article.holder

import android.text.TextUtils
import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import network.NetworkChecker
import web.ArticleWebClient
import databinding.ArticleWebViewBinding
import java.util.concurrent.TimeUnit

class ArticleWebViewHolder(
    private val binding: ArticleWebViewBinding,
    private val networkChecker: NetworkChecker,
) : ArticleViewHolder(binding.root), ArticleWebClient.WebViewListener {

    /**
     * This flag is set only in onRenderProcessGone and is never reset for this holder.
     */
    private var hasCrashed = false
    /**
     * Stored so refresh can reload the same article; it stays null until the first bind.
     */
    private var article: ArticleUi? = null

    init {
        showLoadingState()
        configureWebView()
        binding.errorState.btnWebErrorRefresh.setOnClickListener {
            refresh()
        }
    }

    private fun configureWebView() {
        binding.webView.apply {
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false

            settings.useWideViewPort = true

            // Registers this holder so the web client's callbacks below drive the visible state.
            setWebClientListeners(this@ArticleWebViewHolder)
        }
    }

    private fun stopAndShowError() {
        binding.webView.stopLoading()
        showErrorState()
    }

    private fun loadArticle() {
        // When offline, the error view appears at once and no timeout is armed. The error view's
        // button then retries through refresh.
        if (networkChecker.isConnected()) {
            scheduleTimeout()

            // Both callers check beforehand that the article exists and its URL is non-empty.
            binding.webView.loadUrl(article!!.url!!)
        } else {
            showErrorState()
        }
    }

    /**
     * Each of the three show methods makes exactly one of the loading, error and web views
     * visible.
     */
    private fun showLoadingState() {
        binding.run {
            loadingView.visibility = View.VISIBLE
            errorState.root.visibility = View.GONE
            webView.visibility = View.GONE
        }
    }

    private fun showErrorState() {
        binding.run {
            errorState.root.visibility = View.VISIBLE
            webView.visibility = View.GONE
            loadingView.visibility = View.GONE
        }
    }

    private fun showWebState() {
        binding.run {
            webView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            errorState.root.visibility = View.GONE
        }
    }

    // Gives up on the page and shows the error state once the timeout runs out.
    private fun scheduleTimeout() {
        binding.webView.postTimeout(
            { stopAndShowError() },
            REFRESH_TIMEOUT_MS,
        )
    }

    private fun stopWebView() {
        binding.webView.stopAndClear()
    }

    override fun onRenderProcessGone(crashed: Boolean): Boolean {
        // A page whose renderer is gone is stopped and cleared, and later binds are ignored.
        hasCrashed = true
        stopWebView()
        return false
    }

    override fun onReload() {
        // A reload returns the page to the top.
        binding.webView.scrollTo(0, 0)
    }

    override fun onPageStarted() {
        // The page has started, so the load timeout no longer applies.
        binding.webView.cancelPendingTimeout()
        showWebState()
    }

    override fun onPageFailed() {
        showErrorState()
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        if (hasCrashed) return

        article = articleUi

        // TextUtils.isEmpty treats both null and "" as empty, so either leads to the error view.
        if (TextUtils.isEmpty(articleUi.url)) {
            showErrorState()
        } else {
            loadArticle()
        }
    }

    fun refresh() {
        // Repeats the bindContent check before loadArticle dereferences the URL.
        if (article == null || TextUtils.isEmpty(article?.url)) return
        loadArticle()
    }

    companion object {
        /**
         * This is 20 seconds, or 20,000 ms.
         */
        private val REFRESH_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20)
    }
}
