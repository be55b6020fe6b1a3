/*
 * App Startup calls create once. It injects the fields from the graph, then launches the fetch and
 * returns without waiting for it.
 */
package com.solrodor.news.initializer

import ads.AdIdHelper
import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Fetches the advertising id on the injected dispatcher at start-up; a failure is only logged.
 */
class AdIdHelperInitializer : Initializer<Unit> {
    @Inject lateinit var adIdHelper: AdIdHelper
    @Inject lateinit var dispatcher: CoroutineDispatcher

    override fun create(context: Context) {
        InitializerComponent.getComponent(context).injectAdIdHelperInitializer(this)
        fetchAdvertisingId()
    }

    /**
     * Timber must be planted before a failure can be logged, and the graph must exist before
     * injection, so both are dependencies.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    private fun fetchAdvertisingId() {
        // The exception handler turns any failure from the fetch into a Timber log instead of an
        // uncaught exception.
        CoroutineScope(dispatcher + CoroutineExceptionHandler { _, e -> Timber.e(e) }).launch {
            adIdHelper.fetchAdvertisingId()
        }
    }
}
