/*
 * Keeps the followed topics in a StateFlow. load, move and remove all go through update, which
 * runs the change and then re-reads the selected topics on the IO dispatcher, and writes the
 * result on main.
 */
package com.jaltevio.edit.ui.manage

import app.analytics.TopicFollowListener
import app.config.TopicRepository
import com.jaltevio.domain.model.Topic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The manage-topics page's work: the followed topics in the feed's order; a move reorders them in
 * the topic store, a removal unfollows the topic and closes its gap.
 */
class ManageTopicsPresenter(
    private val topicRepository: TopicRepository,
    private val topicFollowListener: TopicFollowListener,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    private val topics = MutableStateFlow<List<Topic>>(emptyList())
    /**
     * Lets one change and its re-read finish before the next starts, so a later move never works
     * from positions an earlier one has not yet written.
     */
    private val updateLock = Mutex()

    fun topics(): StateFlow<List<Topic>> = topics

    /**
     * An update with no change: it only re-reads the selected topics.
     */
    fun load(scope: CoroutineScope) = update(scope) {}

    fun move(scope: CoroutineScope, from: Int, to: Int) = update(scope) { topicRepository.reorderTopics(from, to) }

    fun remove(scope: CoroutineScope, topic: Topic) = update(scope) {
        topicRepository.setTopicSelected(topic.id, false, -1)
        // Reported inside the locked change on the IO dispatcher, before the re-read; a store
        // write that throws skips it.
        topicFollowListener.onUnfollow(topic.name)
    }

    /** Runs the change on the IO dispatcher, then shows the followed topics as they stand. */
    private fun update(scope: CoroutineScope, change: suspend () -> Unit) = scope.launch(mainDispatcher) {
        updateLock.withLock {
            topics.value = withContext(ioDispatcher) {
                change()
                topicRepository.getSelectedTopics()
            }
        }
    }
}
