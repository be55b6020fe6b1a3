/*
 * Declares topic persistence: the suspend functions write the configuration, the selection and the
 * order, while the list and lookup reads are synchronous. Positions in the order are Long indexes,
 * and setTopicSelected takes the selected count alongside the flag.
 */
package app.data.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo

/**
 * Persists the topic configuration and the user's selection and order of topics.
 */
interface TopicStore {
    suspend fun saveTopicConfig(topicConfig: TopicConfigDbo)

    fun getAllTopics(): List<ConfigTopicDbo>

    fun getSelectedTopics(): List<ConfigTopicDbo>

    fun getUnselectedTopics(): List<ConfigTopicDbo>

    suspend fun setTopicSelected(topicKey: String, isSelected: Boolean, selectedCount: Long)

    suspend fun getTopicOrderIndex(topicKey: String): Long

    suspend fun deleteTopicAt(removedIndex: Long)

    suspend fun moveTopic(from: Long, to: Long)

    fun getTopicGroupKeys(): List<String>

    /**
     * null when no topic has the given key.
     */
    fun getTopic(topicKey: String): ConfigTopicDbo?
}
