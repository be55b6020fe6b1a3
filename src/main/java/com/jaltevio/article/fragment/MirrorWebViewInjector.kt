/*
 * Entry point into the singleton graph that ArticleWebView's constructor fetches to fill a
 * MirrorWebView's injected fields.
 */
package com.jaltevio.article.fragment

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Injects the article web view's fields from the app's graph.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MirrorWebViewInjector {
    fun injectMirrorWebView(view: MirrorWebView)
}
