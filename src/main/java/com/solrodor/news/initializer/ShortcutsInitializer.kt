/*
 * After injection from the graph, create starts one coroutine. That coroutine reads the selected
 * topics and passes all of them to the shortcut source in a single call.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import app.config.TopicRepository
import home.ShortcutSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Publishes a launcher shortcut for each followed topic at start-up, reading the topics on the
 * injected dispatcher; a failure is only logged.
 */
class ShortcutsInitializer : Initializer<Unit> {
    @Inject lateinit var shortcutSource: ShortcutSource
    @Inject lateinit var topicRepository: TopicRepository
    @Inject lateinit var dispatcher: CoroutineDispatcher

    override fun create(context: Context) {
        InitializerComponent.getComponent(context).injectShortcutsInitializer(this)
        updateShortcuts()
    }

    /**
     * Logging must be ready before a failure is logged, and the graph must exist before the fields
     * are injected.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        TimberInitializer::class.java,
        DependencyGraphInitializer::class.java
    )

    private fun updateShortcuts() {
        CoroutineScope(dispatcher + CoroutineExceptionHandler { _, e -> Timber.e(e) }).launch {
            // The read and the update run in the same coroutine, so if reading the topics fails,
            // the update is skipped and the failure is only logged.
            shortcutSource.updateTopicShortcuts(topicRepository.getSelectedTopics())
        }
    }
}
