/*
 * Topic identity for analytics; only type is required, and the key, name and group key default to
 * empty strings.
 */
package app.analytics

data class TopicAnalyticsData(
    val type: TopicType,
    val topicKey: String = "",
    val topicName: String = "",
    val groupKey: String = ""
)
