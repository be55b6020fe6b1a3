/*
 * create fills the two fields from the graph, then starts the refresh in its own coroutine and
 * returns before the refresh completes.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import subscription.SubscriptionRepository
import timber.log.Timber

/**
 * Reloads the user's subscription state on the injected dispatcher at start-up, so the trackers
 * read a current one; a failure is only logged.
 */
class SubscriptionInitializer : Initializer<Unit> {
    @Inject lateinit var subscriptionRepository: SubscriptionRepository
    @Inject lateinit var dispatcher: CoroutineDispatcher

    override fun create(context: Context) {
        InitializerComponent.getComponent(context).injectSubscriptionInitializer(this)
        refreshSubscription()
    }

    /**
     * TimberInitializer makes sure a logging tree exists when a failure is logged.
     * DependencyGraphInitializer makes sure the component exists for injection.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    private fun refreshSubscription() {
        // The scope combines the injected dispatcher with a logging handler, so a failed refresh
        // is logged instead of propagating.
        CoroutineScope(dispatcher + CoroutineExceptionHandler { _, e -> Timber.e(e) }).launch {
            subscriptionRepository.refresh()
        }
    }
}
