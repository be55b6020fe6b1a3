/*
 * An article web view that routes page events through an ArticleWebClient and resets that client
 * on each touch-down. It enables JavaScript and DOM storage only when the network checker reports
 * a connection. A single timeout runnable can be pending on the main-thread handler, and posting a
 * new one or stopping cancels the old one. On detach it cancels the timeout, stops loading,
 * releases the client and blanks the page.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebChromeClient
import checker.DomainChecker
import network.NetworkChecker
import javax.inject.Inject
import web.ArticleWebClient

class MirrorWebView(context: Context, attrs: AttributeSet?) :
    ArticleWebView(context, attrs) {

    @Inject
    lateinit var networkChecker: NetworkChecker

    @Inject
    lateinit var domainChecker: DomainChecker

    private val articleWebClient = ArticleWebClient(domainChecker)

    private var pendingTimeout: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = OnTouchListener { _, event ->
        if (event?.action == MotionEvent.ACTION_DOWN) {
            articleWebClient.reset()
        }
        false
    }

    init {
        webViewClient = articleWebClient
        webChromeClient = WebChromeClient()
        configureSettings(networkChecker.isConnected())
        setOnTouchListener(touchListener)
    }

    private fun releaseClient() {
        articleWebClient.release()
    }

    /**
     * Cancels any earlier timeout first, so at most one is pending; a null runnable just clears
     * it, and the delay is in milliseconds.
     */
    fun postTimeout(runnable: Runnable?, timeout: Long) {
        cancelPendingTimeout()
        pendingTimeout = runnable
        runnable?.let { handler.postDelayed(it, timeout) }
    }

    /** Stops the page and drops its content, cancelling the pending timeout. */
    fun stopAndClear() {
        cancelPendingTimeout()
        stopLoading()
        loadUrl("about:blank")
    }

    fun cancelPendingTimeout() {
        pendingTimeout?.let {
            handler?.removeCallbacks(it)
            pendingTimeout = null
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings(isWebViewSettingsEnabled: Boolean) {
        val webSettings = settings
        setNetworkAvailable(isWebViewSettingsEnabled)
        webSettings.javaScriptEnabled = isWebViewSettingsEnabled
        webSettings.domStorageEnabled = isWebViewSettingsEnabled
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPendingTimeout()
        stopLoading()
        releaseClient()
        loadUrl("about:blank")
    }

    fun setWebClientListeners(listener: ArticleWebClient.WebViewListener?) {
        articleWebClient.setWebViewListener(listener)
    }
}
