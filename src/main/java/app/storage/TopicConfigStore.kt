/*
 * Keeps the topic list as one Gson JSON array under "topics", plus the last sync attempt and
 * success times as longs, in a private SharedPreferences file. Every topic operation follows the
 * same path: getAllTopics parses a fresh list, the objects in it are changed in place, and
 * saveTopics writes the whole list back. A selected topic's position in the user's order is its
 * orderIndex, and an unselected topic has -1. The reorder methods shift only selected topics, so
 * they rely on that rule.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.data.config.TopicStore
import app.strings.afterDelimiter
import com.google.gson.Gson
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo

/**
 * [SharedPreferences] based storage for the topic configuration and the user's selection, with the
 * times of the last sync attempt and success. Keeps RealmTopicStore's rules for topics, so start-up
 * needs no Realm.
 */
class TopicConfigStore(private val context: Context) : TopicStore, SyncStatsStore {
    private val gson = Gson()

    /**
     * The file is looked up through the Context on every call, and nothing caches it here.
     */
    private fun getPreferences(): SharedPreferences {
        return context.getSharedPreferences("topic_config_preferences", Context.MODE_PRIVATE)
    }

    /**
     * The whole list replaces the earlier JSON. A topic left out of topics is gone afterwards.
     */
    private fun saveTopics(topics: List<ConfigTopicDbo>) {
        getPreferences().edit { putString("topics", gson.toJson(topics)) }
    }

    /**
     * Selection state is read before the incoming topics replace the stored ones, so the user's
     * choices survive a config refresh; a new topic gets orderIndex -1.
     */
    override suspend fun saveTopicConfig(topicConfig: TopicConfigDbo) {
        val storedTopics = getAllTopics()
        saveTopics(topicConfig.topics.map { newTopic ->
            val stored = storedTopics
                .firstOrNull { it.key == newTopic.key && it.groupKey == newTopic.groupKey }
            newTopic.apply {
                isSelected = stored?.isSelected ?: false
                orderIndex = stored?.orderIndex ?: -1
            }
        })
    }

    /**
     * Each call returns newly parsed objects, so a change to them lasts only if the list goes back
     * through saveTopics. With nothing stored, the result is an empty list.
     */
    override fun getAllTopics(): List<ConfigTopicDbo> =
        getPreferences().getString("topics", null)
            ?.let { gson.fromJson(it, Array<ConfigTopicDbo>::class.java).toList() }
            ?: emptyList()

    override fun getSelectedTopics() = getAllTopics().filter { it.isSelected }

    override fun getUnselectedTopics() = getAllTopics().filterNot { it.isSelected }

    /**
     * A newly selected topic is placed at selectedCount; an unselected one gets -1.
     */
    override suspend fun setTopicSelected(topicKey: String, isSelected: Boolean, selectedCount: Long) {
        // The key is first matched in its full "groupKey_key" form. If that fails, the text after
        // the first underscore is matched against key alone. For example, "news_sport" finds the
        // sport topic of group news, or else the first topic whose key is sport. With no match,
        // the list is written back unchanged.
        val topics = getAllTopics()
        (topics.firstOrNull { "${it.groupKey}_${it.key}" == topicKey }
            ?: topics.firstOrNull { it.key == topicKey.afterDelimiter("_") })?.apply {
            this.isSelected = isSelected
            orderIndex = if (isSelected) selectedCount else -1
        }
        saveTopics(topics)
    }

    override suspend fun getTopicOrderIndex(topicKey: String): Long =
        getTopic(topicKey)?.orderIndex ?: -1

    /**
     * Closes the gap left by a removed selection: every selected topic ranked after removedIndex
     * moves up by one.
     */
    override suspend fun deleteTopicAt(removedIndex: Long) {
        val topics = getAllTopics()
        // With selected indices 0, 1, 2, 3 and removedIndex 1, the topics at 2 and 3 become 1 and
        // 2. A topic still at removedIndex itself is not moved.
        topics.filter { it.isSelected && it.orderIndex > removedIndex }.forEach { it.orderIndex-- }
        saveTopics(topics)
    }

    /**
     * Moving up, e.g. from 4 to 1, shifts the selected topics at 1..3 down to 2..4 and the moved
     * topic takes 1; moving down shifts the other way.
     */
    override suspend fun moveTopic(from: Long, to: Long) {
        val topics = getAllTopics()
        val moved = topics.firstOrNull { it.isSelected && it.orderIndex == from }
        topics.filter { it.isSelected }.forEach {
            when {
                from > to && it.orderIndex < from && it.orderIndex >= to -> it.orderIndex++
                from < to && it.orderIndex > from && it.orderIndex <= to -> it.orderIndex--
            }
        }
        moved?.orderIndex = to
        saveTopics(topics)
    }

    /**
     * distinct keeps the first-seen order of the group keys.
     */
    override fun getTopicGroupKeys(): List<String> = getAllTopics().map { it.groupKey }.distinct()

    override fun getTopic(topicKey: String): ConfigTopicDbo? =
        getAllTopics().let { topics ->
            topics.firstOrNull { "${it.groupKey}_${it.key}" == topicKey }
                ?: topics.firstOrNull { it.key == topicKey.afterDelimiter("_") }
        }

    /**
     * Both times read as 0 until they are first set.
     */
    override fun getLastAttempt(): Long = getPreferences().getLong("last_attempt", 0L)

    override fun getLastSuccess(): Long = getPreferences().getLong("last_success", 0L)

    override fun setLastAttempt(timestamp: Long) {
        getPreferences().edit { putLong("last_attempt", timestamp) }
    }

    override fun setLastSuccess(timestamp: Long) {
        getPreferences().edit { putLong("last_success", timestamp) }
    }
}
