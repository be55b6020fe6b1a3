package model

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

/**
 * A selected topic as the home feed shows it (TopicRepository.getTopicSelections): the topic and
 * the articles already held for it, which follow the ones fetched for its section.
 */
data class TopicSelection(val topic: Topic, val articles: List<ArticleUi> = emptyList())
