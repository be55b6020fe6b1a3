/*
 * Declares topic storage and sync. Two flows stream topic updates and the latest-news page.
 * Suspend calls refresh topics, read and change which topics the reader selected and their order,
 * count a topic's items, read puzzles and mark them solved, and save topic items. Synchronous
 * calls give tag and author labels and whether one topic is selected.
 */
package app.config

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.flow.Flow
import model.Puzzle
import model.TopicSelection
import model.TopicUpdate
import yc.LatestNewsTopic

interface TopicRepository {
    fun getTopicUpdates(): Flow<TopicUpdate>

    /** The latest-news page as the ad server knows it. */
    fun observeLatestNewsTopic(): Flow<LatestNewsTopic>
    /**
     * Of the four refresh calls, only updateTopic is scoped to a single topic key; each takes a
     * force flag.
     */
    suspend fun syncTopics(force: Boolean)
    suspend fun refreshTopics(forceRefresh: Boolean)
    suspend fun updateTopic(topicKey: String, force: Boolean)
    suspend fun refreshAll(force: Boolean)
    suspend fun getSelectedTopics(): List<Topic>
    suspend fun getTopics(): List<Topic>
    suspend fun getTopic(topicKey: String): Topic?
    suspend fun setTopicSelected(
        topicKey: String,
        isSelected: Boolean,
        orderIndex: Long,
        optOutFromUpdate: Boolean = false,
    )

    suspend fun getTopicCount(topicKey: String): Long
    /**
     * The result type allows both null and an empty list, so callers must handle both.
     */
    suspend fun getPuzzles(puzzleUrl: String, puzzleKey: String): List<Puzzle>?
    suspend fun markPuzzleSolved(puzzleUrl: String, puzzleKey: String)
    /**
     * Moves a topic between two Int positions.
     */
    suspend fun reorderTopics(from: Int, to: Int)
    suspend fun removeTag(tag: Tag?)
    fun getTagLabel(tag: Tag?): String
    fun getAuthorLabel(author: Author): String?

    suspend fun getTopicKeys(): List<String>
    suspend fun getTopicSelections(): List<TopicSelection>
    /**
     * Nullable, so callers must handle a missing sync time.
     */
    suspend fun getLastSyncTime(): Long?
    fun isTopicSelected(topicKey: String): Boolean

    suspend fun saveTopicItems(
        premiumItems: MutableList<Pair<String, String>>,
    )
}
