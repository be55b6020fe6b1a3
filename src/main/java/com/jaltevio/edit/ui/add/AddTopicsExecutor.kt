/*
 * Keeps the unfollowed topics in a StateFlow that the add page observes. load and follow both
 * launch on the main dispatcher, run their store calls on the background dispatcher and write the
 * flow back on main, so the flow changes only on main. follow re-reads the whole list after the
 * write instead of dropping one entry, so the flow always matches the store.
 */
package com.jaltevio.edit.ui.add

import app.analytics.TopicFollowListener
import app.config.TopicRepository
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The add-topics page's work: the topics the reader does not follow, in the topic configuration's
 * order; following one places it after the followed ones and takes it off the list.
 */
class AddTopicsExecutor(
    private val topicRepository: TopicRepository,
    private val editTopicsTracker: TopicFollowListener,
    private val backgroundDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    /**
     * Starts empty, so observers see no topics until the first load finishes.
     */
    private val topics = MutableStateFlow<List<Topic>>(emptyList())

    fun topics(): StateFlow<List<Topic>> = topics

    fun load(scope: CoroutineScope) = scope.launch(mainDispatcher) {
        topics.value = withContext(backgroundDispatcher) { unfollowedTopics() }
    }

    fun follow(scope: CoroutineScope, topic: Topic) = scope.launch(mainDispatcher) {
        topics.value = withContext(backgroundDispatcher) {
            topicRepository.setTopicSelected(topic.id, true, topicRepository.getTopicCount(topic.id))
            unfollowedTopics()
        }
        // Reported on main only after the store write and re-read have finished; if either throws,
        // the coroutine ends and no follow is reported.
        editTopicsTracker.onFollow(topic.name)
    }

    private suspend fun unfollowedTopics(): List<Topic> = topicRepository.getTopics().filterNot { it.isSelected }
}
