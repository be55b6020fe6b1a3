/*
 * Maps a stored topic to a domain Topic whose id joins groupKey and key with "_", e.g.
 * "news_world", the form RealmTopicStore's lookups match.
 */
package app.data.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.domain.model.Topic

fun ConfigTopicDbo.toTopic() =
    Topic(
        id = "${groupKey}_${key}",
        name = name,
        type = Topic.Type.Article,
        groupKey = groupKey,
        description = description,
        ads = Topic.Ads(adUnit, adTargeting),
        url = url,
        subtitle = "",
        isSelected = isSelected,
        orderIndex = orderIndex
    )
