/*
 * create injects the fields from the graph, then launches the refresh and returns at once, so
 * start-up never waits for the refresh.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.config.SubscriptionStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Starts loading the remote configuration on the injected dispatcher at start-up, keeping a cached
 * one if there is one; a failure is only logged and the splash screen loads it again.
 */
class RemoteConfigInitializer : Initializer<Unit> {
    @Inject lateinit var remoteConfigRepository: SubscriptionStatus
    @Inject lateinit var dispatcher: CoroutineDispatcher

    override fun create(context: Context) {
        InitializerComponent.getComponent(context).injectRemoteConfigInitializer(this)
        refreshConfig()
    }

    /**
     * TimberInitializer must run first so a failed refresh can be logged.
     * DependencyGraphInitializer must run first so injection can find the graph.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    /**
     * Each call creates a new scope that is not kept. The handler catches any exception from
     * refresh and only logs it.
     */
    private fun refreshConfig() {
        CoroutineScope(dispatcher + CoroutineExceptionHandler { _, e -> Timber.e(e) }).launch {
            remoteConfigRepository.refresh(false)
        }
    }
}
