/*
 * Keeps one base URL for the whole process, set through initialize, and recognises topic intents
 * by their topicKey extra.
 */
package url

import android.content.Intent

/**
 * Holds the base URL that the app's request URLs are built on. UrlBuilderInitializer sets it once
 * at start-up.
 */
object UrlBuilder {
    /**
     * lateinit: reading it before initialize throws.
     */
    lateinit var baseUrl: String
        private set

    fun initialize(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    /** Whether the intent opens a topic: a topic shortcut names its topicKey. */
    fun isTopicIntent(intent: Intent): Boolean = intent.hasExtra("topicKey")
}
