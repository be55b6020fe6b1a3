package model

/**
 * A topic selection as stored (TopicRepository.getTopicSelections); callers only pass it through.
 */
class TopicSelection
