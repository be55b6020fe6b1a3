/*
 * Checks toTopic on a fully filled ConfigTopicDbo. The id joins groupKey and key with an
 * underscore, adUnit and adTargeting become Topic.Ads, the type is Article and the subtitle is
 * empty, and the other fields copy across.
 */
package app.data.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.domain.model.Topic
import org.junit.Assert.assertEquals
import org.junit.Test

class TopicMapperTest {
    @Test
    fun configTopicBecomesArticleTopicWithGroupedId() {
        // Every field is set, so a field left unmapped would show up as a difference in the
        // data-class comparison.
        val dbo = ConfigTopicDbo().apply {
            key = "north_west"
            groupKey = "news"
            name = "North West"
            description = "Regional news"
            adUnit = "/123/news"
            adTargeting = "section=nw"
            url = "https://example.com/news/north-west"
            isSelected = true
            orderIndex = 3
        }
        assertEquals(
            Topic(
                id = "news_north_west",
                name = "North West",
                type = Topic.Type.Article,
                groupKey = "news",
                description = "Regional news",
                ads = Topic.Ads("/123/news", "section=nw"),
                url = "https://example.com/news/north-west",
                subtitle = "",
                isSelected = true,
                orderIndex = 3
            ),
            dbo.toTopic()
        )
    }
}
