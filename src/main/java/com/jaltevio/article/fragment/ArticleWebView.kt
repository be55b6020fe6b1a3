/*
 * Injects a web view's fields from the app-level graph inside the base constructor, so this runs
 * before any subclass initializer.
 */
package com.jaltevio.article.fragment

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import dagger.hilt.EntryPoints

/**
 * The base of the article's web view, written like Hilt's generated view base: its constructor
 * has the graph inject MirrorWebView's fields, before MirrorWebView's own initializers read them.
 */
abstract class ArticleWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        // The unchecked cast throws ClassCastException unless the instance is a MirrorWebView.
        EntryPoints.get(context.applicationContext, MirrorWebViewInjector::class.java)
            .injectMirrorWebView(this as MirrorWebView)
    }
}
