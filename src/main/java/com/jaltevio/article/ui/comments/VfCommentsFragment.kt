/*
 * Shows an article's comments by loading a URL from the fragment arguments into a plain web view;
 * createCommentsUrl builds that URL.
 */
package com.jaltevio.article.ui.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * An article's comments: the comments section of the article's page, shown in a web view.
 */
class VfCommentsFragment : Fragment() {

    /**
     * requireArguments throws if the fragment has no arguments; a missing url key loads an empty
     * string.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { loadUrl(requireArguments().getString("url").orEmpty()) }

    companion object {
        /**
         * The comments section of the article's page; fails for an article whose URL is no web
         * address.
         */
        fun createCommentsUrl(articleId: String, articleUrl: String): Result<Any?> = runCatching {
            // isNetworkUrl accepts only http and https addresses. For anything else require
            // throws, and runCatching returns that as a failed Result. Otherwise the result is the
            // article URL with "#comments" appended.
            require(URLUtil.isNetworkUrl(articleUrl)) { "No comments page for article $articleId" }
            "$articleUrl#comments"
        }
    }
}
