package navigation

import android.support.v4.media.MediaDescriptionCompat
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * A flow the main screen opens on request of its screens, links, shortcuts and media intents.
 */
sealed class NavFlow {
    /** One topic's page, titled navTitle, at the teaser position. */
    data class Topic(val topicKey: String, val navTitle: String, val position: Int = 0) : NavFlow()

    /** The subscription offer, opened by trigger. */
    data class Subscription(val trigger: SubscriptionTrigger) : NavFlow()

    /** Sign-in, started from origin at entry (its start screen when null). */
    data class Sso(val origin: SsoEventOrigin, val entry: AuthEntry? = null) : NavFlow()

    /** One article, opened from articleSource; forcePreviewScreen opens its preview. */
    data class Article(
        val articleUi: ArticleUi,
        val forcePreviewScreen: Boolean,
        val articleSource: String,
    ) : NavFlow()

    /** The article pager over articleIds, on the one at targetArticleIdIndex. */
    data class ArticleList(
        val articleIds: List<String>,
        val isTopicFavourite: Boolean,
        val targetArticleIdIndex: Int,
        val articleSource: String,
    ) : NavFlow()

    /** The full-screen podcast player on the described episode. */
    data class Podcast(
        val returnResult: Boolean,
        val autoPlay: Boolean,
        val mediaDescription: MediaDescriptionCompat?,
        val mediaId: String,
        val durationSeconds: Int,
        val publishedDate: String,
        val explicit: Boolean,
    ) : NavFlow()
}
