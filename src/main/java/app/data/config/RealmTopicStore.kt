/*
 * Persists the topic configuration in Realm and tracks which topics the user selected and in what
 * order. Selected items hold positions in orderIndex, and -1 marks an unselected topic. Saving
 * merges the stored selection and order into the incoming topics, so a config refresh keeps the
 * user's choices. Lookups by topic key accept the "groupKey_key" id made by toTopic: they match on
 * the part after "_" and then prefer the exact group. moveTopic shifts selected topics, authors
 * and tags together, because all three share one ordering.
 */
package app.data.config

import app.strings.afterDelimiter
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.toRealmList

class RealmTopicStore(private val realm: Realm) : TopicStore {

    override suspend fun saveTopicConfig(topicConfig: TopicConfigDbo) {
        realm.write {
            // Reads the topics stored before this write so that their flags can be carried over
            // before copyToRealm replaces them.
            val storedTopics = getAllTopics()

            val updatedTopics = topicConfig.topics
                .map { newTopic ->
                    val stored = storedTopics
                        .firstOrNull { it.key == newTopic.key && it.groupKey == newTopic.groupKey }
                    // Topics are matched on both key and groupKey. For example, a stored topic at
                    // orderIndex 2 keeps selected and 2, while a topic new to the config starts
                    // unselected at -1.
                    newTopic.apply {
                        isSelected = stored?.isSelected ?: false
                        orderIndex = stored?.orderIndex ?: -1
                    }
                }

            // The merged list replaces topicConfig.topics before the upsert, so the stored config
            // carries the preserved flags.
            topicConfig.topics = updatedTopics.toRealmList()
            copyToRealm(topicConfig, UpdatePolicy.ALL)
        }
    }

    override fun getAllTopics(): List<ConfigTopicDbo> = realm
        .query(ConfigTopicDbo::class)
        .find()
        .toList()

    override fun getSelectedTopics() = realm
        .query(
            ConfigTopicDbo::class,
            "isSelected == true"
        )
        .find()
        .toList()

    override fun getUnselectedTopics() = realm
        .query(
            ConfigTopicDbo::class,
            "isSelected == false"
        )
        .find()
        .toList()

    /**
     * selectedCount becomes the new orderIndex, so passing the number already selected appends the
     * topic: with items at 0..2, it gets 3. Deselecting resets only this topic to -1 and leaves
     * the others' indices alone; deleteTopicAt shifts them.
     */
    override suspend fun setTopicSelected(topicKey: String, isSelected: Boolean, selectedCount: Long) {
        realm.write {
            // Keys can repeat across groups, so among the topics with this key the one whose
            // "groupKey_key" equals topicKey wins. Otherwise the first match is used, and with no
            // match nothing changes.
            val topic = query(
                    ConfigTopicDbo::class,
                    "key == $0",
                    topicKey.afterDelimiter("_")
                )
                .find()
                .let { found -> found.firstOrNull { "${it.groupKey}_${it.key}" == topicKey } ?: found.firstOrNull() }
            topic?.isSelected = isSelected
            topic?.orderIndex = if (isSelected) selectedCount else -1

        }
    }

    override suspend fun getTopicOrderIndex(topicKey: String): Long {
        return realm.query(
            ConfigTopicDbo::class,
            "key == $0",
            // Strips the group prefix like setTopicSelected and getTopic do; the raw "group_key"
            // id matches no stored key.
            topicKey.afterDelimiter("_")
        )
            .find()
            .let { found -> found.firstOrNull { "${it.groupKey}_${it.key}" == topicKey } ?: found.firstOrNull() }
            ?.orderIndex ?: -1
    }

    /**
     * Closes the gap at removedIndex by moving the selected topics above it down one: indices
     * 0,1,3,4 become 0,1,2,3. Only ConfigTopicDbo is adjusted here, not authors or tags.
     */
    override suspend fun deleteTopicAt(removedIndex: Long) {
        realm.write {
            val configTopics = query(
                ConfigTopicDbo::class,
                "isSelected == true"
            )
                .find()
            configTopics.forEach { if (it.orderIndex > removedIndex) it.orderIndex = it.orderIndex - 1 }
        }
    }

    /**
     * Moving from 4 to 1 raises the items at 1..3 by one, and moving from 1 to 4 lowers the items
     * at 2..4 by one; when from equals to, nothing shifts.
     */
    override suspend fun moveTopic(from: Long, to: Long) {
        realm.write {
            val topics = query(
                ConfigTopicDbo::class,
                "isSelected == true"
            )
                .find()

            val authors = query(
                AuthorDbo::class,
                "isSelected == true"
            )
                .find()

            val allTag = query(
                TagDbo::class,
                "isSelected == true"
            )
                .find()

            // The items at from are fetched before the shift, because afterwards another item may
            // hold that index.
            val topic = query(
                ConfigTopicDbo::class,
                "orderIndex == $0", from
            )
                .first()
                .find()

            val author = query(
                AuthorDbo::class,
                "orderIndex == $0", from
            )
                .first()
                .find()

            val tag = query(
                TagDbo::class,
                "orderIndex == $0", from
            )
                .first()
                .find()

            topics.forEach {
                when {
                    from > to && it.orderIndex < from && it.orderIndex >= to -> {
                        it.orderIndex = it.orderIndex + 1
                    }
                    from < to && it.orderIndex > from && it.orderIndex <= to -> {
                        it.orderIndex = it.orderIndex - 1
                    }
                }
            }

            authors.forEach {
                when {
                    from > to && it.orderIndex < from && it.orderIndex >= to -> {
                        it.orderIndex = it.orderIndex + 1
                    }
                    from < to && it.orderIndex > from && it.orderIndex <= to -> {
                        it.orderIndex = it.orderIndex - 1
                    }
                }
            }

            allTag.forEach {
                when {
                    from > to && it.orderIndex < from && it.orderIndex >= to -> {
                        it.orderIndex = it.orderIndex + 1
                    }
                    from < to && it.orderIndex > from && it.orderIndex <= to -> {
                        it.orderIndex = it.orderIndex - 1
                    }
                }
            }

            // Whichever of the three types had an item at from now takes the target slot; null
            // results are skipped.
            topic?.orderIndex = to
            author?.orderIndex = to
            tag?.orderIndex = to
        }
    }

    /**
     * One entry for each distinct groupKey among all stored topics, selected or not.
     */
    override fun getTopicGroupKeys(): List<String> =
        realm.query(ConfigTopicDbo::class, "TRUEPREDICATE")
            .distinct("groupKey")
            .find()
            .toList()
            .map { it.groupKey }

    override fun getTopic(topicKey: String): ConfigTopicDbo? = realm
        .query(
            ConfigTopicDbo::class,
            "key == $0",
            topicKey.afterDelimiter("_")
        )
        .find()
        .let { found -> found.firstOrNull { "${it.groupKey}_${it.key}" == topicKey } ?: found.firstOrNull() }
}
