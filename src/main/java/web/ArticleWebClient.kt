/*
 * Forwards a WebView's page events to one optional listener. A loaded flag, set when any page
 * finishes, decides whether a later page start is reported as onReload or onPageStarted; reset
 * clears the flag. release drops the listener, after which events go nowhere.
 */
package web

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import checker.DomainChecker

/**
 * The web client of an article's web page row: it tells its listener when a page starts, fails
 * or is loaded again after the reader touched it, and when the page's render process is gone.
 */
class ArticleWebClient(private val domainChecker: DomainChecker) : WebViewClient() {

    /** What the row does on the page's events. */
    interface WebViewListener {
        fun onRenderProcessGone(crashed: Boolean): Boolean
        fun onReload()
        fun onPageStarted()
        fun onPageFailed()
    }

    private var listener: WebViewListener? = null
    /**
     * False until the first onPageFinished; from then on every start counts as a reload until
     * reset.
     */
    private var loaded = false

    fun setWebViewListener(listener: WebViewListener?) {
        this.listener = listener
    }

    /** After a touch the next page counts as a new one again. */
    fun reset() {
        loaded = false
    }

    fun release() {
        listener = null
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        if (loaded) listener?.onReload() else listener?.onPageStarted()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        loaded = true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors in subresources, such as a failed image, are not reported.
        if (request.isForMainFrame) listener?.onPageFailed()
    }

    /**
     * With no listener this returns false, telling WebView the loss was not handled.
     */
    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean =
        listener?.onRenderProcessGone(detail.didCrash()) ?: false
}
