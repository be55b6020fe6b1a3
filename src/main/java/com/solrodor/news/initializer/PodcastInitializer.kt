/*
 * Injects the repository from the graph and initializes it synchronously, then returns it as this
 * initializer's result.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import home.PodcastRepository
import javax.inject.Inject

/**
 * Prepares the podcast repository at start-up, on the thread that runs the initializers.
 */
class PodcastInitializer : Initializer<PodcastRepository> {
    @Inject lateinit var podcastRepository: PodcastRepository

    override fun create(context: Context): PodcastRepository {
        InitializerComponent.getComponent(context).injectPodcastInitializer(this)
        // initialize completes before the return, so anyone reading this initializer's result gets
        // a prepared repository, and the initializer chain waits until it is done.
        podcastRepository.initialize()
        return podcastRepository
    }

    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(DependencyGraphInitializer::class.java)
}
