/*
 * TopicShortcutSource implements this with dynamic launcher shortcuts.
 */
package home

import com.jaltevio.domain.model.Topic

/**
 * The launcher shortcuts of the app: one per followed topic, opening that topic.
 */
interface ShortcutSource {
    fun updateTopicShortcuts(topics: List<Topic>)
}
