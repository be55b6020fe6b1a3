/*
 * The view model's reducer handles both messages alike: it copies the carried topic into
 * State.topic and keeps topicKey.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic

/**
 * Messages the executor dispatches; each carries the topic the state is to show.
 */
sealed class SingleTopicMessage {
    data class TopicLoaded(val topic: Topic) : SingleTopicMessage()
    data class TopicChanged(val topic: Topic) : SingleTopicMessage()
}
