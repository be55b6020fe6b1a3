/*
 * Casts the application context to GeneratedComponentManager and returns its component. App
 * Startup keeps that component as this initializer's result.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Runs before every initializer that injects its fields through [InitializerComponent]: it builds
 * the app's dependency graph, which the Application holds, and hands it on. The graph's API clients
 * are built on the base URL, so that is set first.
 */
class DependencyGraphInitializer : Initializer<Any> {
    /**
     * The cast requires the Application to implement GeneratedComponentManager, which MirrorApp
     * does through GeneratedComponentManagerHolder. The first request builds the graph.
     */
    override fun create(context: Context): Any =
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent()

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(UrlBuilderInitializer::class.java)
}
