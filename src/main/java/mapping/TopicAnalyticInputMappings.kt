package mapping

import app.analytics.TopicAnalyticsData
import app.analytics.TopicType
import com.jaltevio.domain.model.Topic

/**
 * A topic page is tracked as a section.
 */
fun topicAnalyticInputMappings(topic: Topic): TopicAnalyticsData =
    TopicAnalyticsData(
        type = TopicType.SECTION,
        topicKey = topic.id,
        topicName = topic.name,
        groupKey = topic.groupKey,
    )
