/*
 * Shows an Instagram post inside a web view. HTML passed in is cleaned, wrapped in a full document
 * and loaded at once, while an empty HTML string loads a placeholder page. When only an id is
 * given, the view waits until it is attached to a window. It then fetches the embed HTML from the
 * repository on the IO context within the lifecycle scope and loads the result on the main thread.
 */
package com.jaltevio.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import androidx.lifecycle.LifecycleCoroutineScope
import article.R
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.sharedui.view.LollipopFixedWebView
import model.ContentKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config.ArticleRepository
import timber.log.Timber

class InstagramContentView(
    context: Context,
    instagramId: String,
    instagramHtml: String,
    ioContext: CoroutineContext,
    key: ContentKey,
    articleRepository: ArticleRepository,
    lifecycleScope: LifecycleCoroutineScope,
) : LollipopFixedWebView(context) {

    /**
     * Declared above the init block so it is already set when setUp loads HTML during
     * construction; property initializers run in declaration order.
     */
    private val placeholderHtml = resources.getString(R.string.instagram_placeholder_html)

    lateinit var lifecycleScope: LifecycleCoroutineScope

    lateinit var articleRepository: ArticleRepository

    lateinit var ioContext: CoroutineContext

    /**
     * Assigns the fields before setUp, because setUp may call requestInstagramContent straight
     * away and that reads all three.
     */
    init {
        this.ioContext = ioContext
        this.lifecycleScope = lifecycleScope
        this.articleRepository = articleRepository
        setUp(key, instagramId, instagramHtml)
    }

    /**
     * An empty string selects the placeholder; anything else, such as fetched embed HTML, is
     * cleaned and wrapped into a document.
     */
    private fun resolveHtml(instagramHtml: String): String =
        if (instagramHtml.isEmpty()) placeholderHtml else wrapHtml(instagramHtml)

    /**
     * Uses instagram.com as the base URL, so relative links and the page origin resolve against
     * it; no history URL is given.
     */
    private fun loadDataWithBase(html: String) = loadDataWithBaseURL(
        "https://instagram.com",
        html,
        "text/html; charset=utf-8",
        "utf-8",
        null
    )

    private fun loadHtml(instagramHtml: String) = loadDataWithBase(resolveHtml(instagramHtml))

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUp(key: ContentKey, instagramId: String, instagramHtml: String) {
        Timber.d("#init: $key, $instagramId")

        id = R.id.instagram_webview
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(R.dimen.instagram_post_min_height)

        isHorizontalScrollBarEnabled = false

        loadHtml(instagramHtml)

        // Fetches only when an id exists and no HTML was supplied; with HTML given, the wrapped
        // HTML already loaded stays, and with neither, the placeholder stays.
        val requestEmbed = {
            if (instagramId.isNotEmpty() && instagramHtml.isEmpty()) {
                requestInstagramContent(key, instagramId)
            }
        }

        if (isAttachedToWindow) {
            requestEmbed.invoke()
        } else {
            // Defers the fetch until the first attach; the listener removes itself so a later
            // re-attach does not fetch again.
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                    // do nothing
                }

                override fun onViewAttachedToWindow(v: View?) {
                    removeOnAttachStateChangeListener(this)

                    requestEmbed.invoke()
                }
            })
        }
    }

    private fun requestInstagramContent(contentKey: ContentKey, instagramId: String) {
        Timber.d("#requestInstagramContent")
        // Runs the fetch on ioContext inside the lifecycle scope, so it is cancelled when that
        // lifecycle ends; a failure is only logged and the placeholder remains.
        lifecycleScope.launch(ioContext) {
            runCatching {
                articleRepository.fetchInstagramId(contentKey, instagramId)
            }
                .onSuccess { html ->
                    withContext(Dispatchers.Main) {
                        // WebView calls must run on the main thread; a fetched empty string would
                        // load the placeholder again.
                        loadHtml(html)
                    }
                }.onFailure { error ->
                    Timber.e(error)
                }
        }
    }

    companion object {
        /**
         * Fixes the script source and width first, then wraps the result in a minimal HTML
         * document.
         */
        private fun wrapHtml(html: String): String {
            return buildDocument(unsecureHtml(html))
        }

        // Gives protocol-relative script sources an explicit scheme and drops the fixed embed width
        private fun unsecureHtml(instagramHtml: String): String =
            instagramHtml
                .replace("<script async defer src=\"//", "<script async defer src=\"https://")
                .replace("max-width:658px;", "")

        private fun buildDocument(html: String): String = "<!DOCTYPE html><html><body>$html</body></html>"
    }
}
