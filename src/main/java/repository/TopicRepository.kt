/*
 * Copies the news API's topic configuration into the topic store and answers every topic query
 * from that store, mapping stored entries to domain topics. Syncs, selection changes, reorders,
 * newly solved puzzles and saved items each emit a bare TopicUpdate() on one shared flow, so
 * collectors re-read the store rather than the event. The sync stats store keeps the last attempt
 * and last success that decide whether syncTopics skips. refreshTopics, refreshAll and updateTopic
 * all end in syncTopics.
 */
package repository

import app.data.config.TopicStore
import app.data.config.toTopic
import app.storage.SyncStatsStore
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.remote.NewsApi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import io.realm.kotlin.ext.toRealmList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow
import model.Puzzle
import model.TopicSelection
import model.TopicUpdate
import yc.LatestNewsTopic
import app.config.TopicRepository as TopicSource

/**
 * The topics from the news API's topic configuration, kept in the topic store with the user's
 * selection and order. A sync that is not forced is skipped while the last successful one is
 * younger than SYNC_INTERVAL; a failed request throws to the caller and stores nothing.
 */
class TopicRepository(
    private val newsApi: NewsApi,
    private val topicStore: TopicStore,
    private val syncStats: SyncStatsStore,
    private val clock: () -> Long = System::currentTimeMillis,
) : TopicSource {
    companion object {
        /**
         * Fifteen minutes in milliseconds, the default clock's unit.
         */
        const val SYNC_INTERVAL = 15 * 60 * 1000L
    }

    private val gson = Gson()
    /**
     * No replay and room for eight pending values, so tryEmit never suspends. An update sent while
     * nobody collects is lost, and one that finds the buffer full is dropped.
     */
    private val topicUpdates = MutableSharedFlow<TopicUpdate>(extraBufferCapacity = 8)
    private val solvedPuzzles = mutableSetOf<String>()

    override fun getTopicUpdates(): Flow<TopicUpdate> = topicUpdates.asSharedFlow()

    /**
     * The latest-news page takes the ad unit of the reader's first topic, or of the first topic
     * while the reader follows none; nothing comes while there are no topics.
     */
    override fun observeLatestNewsTopic(): Flow<LatestNewsTopic> = flow {
        (getSelectedTopics() + getTopics()).firstOrNull()?.let { emit(LatestNewsTopic(it.ads.adUnit)) }
    }

    override suspend fun syncTopics(force: Boolean) {
        val now = clock()
        // The skip applies only when the sync is not forced and the store is not empty, so an
        // empty store always syncs. Example: with the last success at 1,000,000 ms and now at
        // 1,600,000, the gap is 600,000, under 900,000, so it returns. At 1,900,000 it syncs.
        if (!force && topicStore.getAllTopics().isNotEmpty() && now - syncStats.getLastSuccess() < SYNC_INTERVAL) return
        // The attempt is stamped before the request, so a failing request still records it while
        // the last success stays unchanged.
        syncStats.setLastAttempt(now)
        val body = newsApi.getTopicConfig().use { JsonParser.parseString(it.string()).asJsonObject }
        val topics = gson.fromJson(body.getAsJsonArray("topics"), Array<ConfigTopicDbo>::class.java)
        topicStore.saveTopicConfig(TopicConfigDbo().apply { this.topics = topics.toList().toRealmList() })
        // Success gets the same now as the attempt and is stamped only after the save, so a
        // failure anywhere above leaves the old success time.
        syncStats.setLastSuccess(now)
        topicUpdates.tryEmit(TopicUpdate())
    }

    /**
     * refreshTopics and refreshAll pass their flag straight to syncTopics.
     */
    override suspend fun refreshTopics(forceRefresh: Boolean) = syncTopics(forceRefresh)

    /**
     * A topic's entry comes with the topic configuration, so updating one refreshes the
     * configuration it belongs to.
     */
    override suspend fun updateTopic(topicKey: String, force: Boolean) {
        // An unknown key does nothing. A known one syncs under the usual skip rule unless forced.
        if (topicStore.getTopic(topicKey) != null) syncTopics(force)
    }

    override suspend fun refreshAll(force: Boolean) = syncTopics(force)

    override suspend fun getSelectedTopics(): List<Topic> =
        topicStore.getSelectedTopics().sortedBy { it.orderIndex }.map { it.toTopic() }

    override suspend fun getTopics(): List<Topic> = topicStore.getAllTopics().map { it.toTopic() }

    override suspend fun getTopic(topicKey: String): Topic? = topicStore.getTopic(topicKey)?.toTopic()

    /**
     * Deselecting closes the gap the topic leaves in the order; optOutFromUpdate keeps the change
     * off the update stream.
     */
    override suspend fun setTopicSelected(
        topicKey: String,
        isSelected: Boolean,
        orderIndex: Long,
        optOutFromUpdate: Boolean,
    ) {
        // An unknown key returns before anything is stored or emitted.
        val previous = topicStore.getTopic(topicKey) ?: return
        topicStore.setTopicSelected(topicKey, isSelected, orderIndex)
        // Only a real switch from followed to not followed closes the gap, at the index the topic
        // held before this call.
        if (!isSelected && previous.isSelected) topicStore.deleteTopicAt(previous.orderIndex)
        if (!optOutFromUpdate) topicUpdates.tryEmit(TopicUpdate())
    }

    /**
     * The number of followed topics besides the given one, i.e. the place a newly followed topic
     * takes.
     */
    override suspend fun getTopicCount(topicKey: String): Long {
        // For an unknown key, key is null and every followed topic counts. Example: three followed
        // topics that include this one give 2.
        val key = topicStore.getTopic(topicKey)?.key
        return topicStore.getSelectedTopics().count { it.key != key }.toLong()
    }

    /**
     * Null when the answer holds no puzzle list; a failed request throws.
     */
    override suspend fun getPuzzles(puzzleUrl: String, puzzleKey: String): List<Puzzle>? {
        val body = newsApi.getPuzzles(puzzleUrl).use { JsonParser.parseString(it.string()) }
        val puzzles = body.takeIf { it.isJsonObject }?.asJsonObject?.getAsJsonArray("puzzles") ?: return null
        return puzzles.map { Puzzle() }
    }

    override suspend fun markPuzzleSolved(puzzleUrl: String, puzzleKey: String) {
        // The update goes out only the first time a url and key pair is marked; a repeat leaves
        // the set unchanged and emits nothing.
        if (solvedPuzzles.add("$puzzleUrl#$puzzleKey")) topicUpdates.tryEmit(TopicUpdate())
    }

    override suspend fun reorderTopics(from: Int, to: Int) {
        topicStore.moveTopic(from.toLong(), to.toLong())
        topicUpdates.tryEmit(TopicUpdate())
    }

    override suspend fun removeTag(tag: Tag?) {
        if (tag == null) return
        val topic = topicStore.getTopic(getTagLabel(tag)) ?: return
        // Only a followed topic is unfollowed, with -1 as its order index.
        if (topic.isSelected) setTopicSelected(getTagLabel(tag), false, -1)
    }

    /**
     * The key of the stored topic named like the tag, else the tag's own key "tag_<id>"; empty for no tag.
     */
    override fun getTagLabel(tag: Tag?): String = if (tag == null) "" else
        topicStore.getAllTopics().firstOrNull { it.name.equals(tag.name, ignoreCase = true) }
            ?.toTopic()?.id ?: "tag_${tag.id}"

    override fun getAuthorLabel(author: Author): String? =
        author.id.takeIf { it.isNotBlank() }?.let { "author_$it" }

    override suspend fun getTopicKeys(): List<String> = getTopics().map { it.id }

    override suspend fun getTopicSelections(): List<TopicSelection> =
        getSelectedTopics().map { TopicSelection(it) }

    override suspend fun getLastSyncTime(): Long? = syncStats.getLastSuccess().takeIf { it > 0 }

    override fun isTopicSelected(topicKey: String): Boolean = topicStore.getTopic(topicKey)?.isSelected == true

    /**
     * Each pair is a topic key and its name; topics not followed yet are followed after the
     * current ones, in the list's order.
     */
    override suspend fun saveTopicItems(premiumItems: MutableList<Pair<String, String>>) {
        premiumItems.forEach { (topicKey, _) ->
            if (!isTopicSelected(topicKey)) {
                // The size is re-read for each topic, so each new one lands after the one added
                // just before it. Example: with two followed, adding A then B gives A index 2 and
                // B index 3.
                topicStore.setTopicSelected(topicKey, true, topicStore.getSelectedTopics().size.toLong())
            }
        }
        // One update goes out for the whole batch, even when every topic was already followed.
        topicUpdates.tryEmit(TopicUpdate())
    }
}
