package model

/**
 * One change on TopicRepository.getTopicUpdates' stream; callers only pass it through.
 */
class TopicUpdate
